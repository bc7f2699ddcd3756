package me.velrevio.RewardMe;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Shared prefixes and helpers for the files under plugins/RewardMe and the console commands.
 */
public class basic {
	public static String chatpre = ChatColor.GREEN + "[RewardMe] " + ChatColor.GOLD;
	public static String consolepre = "[RewardMe] ";
	/**
	 * The enabled plugin, set at the end of onEnable.
	 */
	public static RewardMe plugin;
	
	public static void save(YamlConfiguration config, String file, CommandSender who){//writes plugins/RewardMe/<file>.yml
		try {
			config.save("plugins/RewardMe/" + file + ".yml");
		} catch (IOException e) {
			System.out.println(consolepre + "Unable to save " + file + ".yml!");
			if(who != null){
				who.sendMessage(chatpre + "An error occured!");
			}
		}
	}
	
	public static boolean load(YamlConfiguration config, String file, CommandSender who){//reads plugins/RewardMe/<file>.yml, false if it is there but can't be read
		try {
			config.load("plugins/RewardMe/" + file + ".yml");
		} catch (FileNotFoundException e) {
			// nothing to read yet
		} catch (IOException | InvalidConfigurationException e) {
			System.out.println(consolepre + "Unable to load " + file + ".yml!");
			who.sendMessage(chatpre + "An error occured!");
			return false;
		}
		return true;
	}
	
	public static String user(String command, Player p){//every %USER becomes the player's name
		if(command == null){
			return null;
		}
		return command.replace("%USER", p.getName());
	}
	
	public static boolean cmdExec(String command){//runs the command as the console, false if it didn't run
		if(command == null){
			return false;
		}
		return Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
	}
	
	public static int day(Calendar cal){//the date as yyyymmdd
		return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
	}
}
