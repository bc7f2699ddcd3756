/*
 * Handles /points, reloading points.yml into one shared YamlConfiguration at the start of each
 * call. Console senders are refused. With no arguments, a player sees their own balance. With two
 * arguments, a player allowed by RewardMe.permissionHandler, or an OP when there is none, adds an
 * amount to an online player's balance, and the file is saved.
 */
package me.velrevio.RewardMe.commands;

import java.io.IOException;

import me.velrevio.RewardMe.RewardMe;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CommandExecutor_Points implements CommandExecutor {


    /**
     * The plugin argument is not kept.
     */
    public CommandExecutor_Points(RewardMe plugin) {

    }
    
	/**
	 * One instance is held by the executor and loaded again on each /points.
	 */
	public YamlConfiguration points = new YamlConfiguration();

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    	

    	if (command.getName().equalsIgnoreCase("points")) {
    	try
    	{
    		// A failed read, such as a missing file, is only logged, and the command goes on.
    		points.load("plugins/RewardMe/points.yml");
    	} catch (IOException ex)
    	{
    		System.out.println("[RewardMe] IOException!points.yml can't be loaded!");
    	}	
    	catch (InvalidConfigurationException ex)
    	{
    		System.out.println("[RewardMe] Invalid points.yml!");
    		// Nothing is shown or saved, so the balances in the file are kept.
    		return true;
    	}
    	// The file is loaded before this check, so console calls still read it.
    	if(!(sender instanceof Player)){
    		System.out.println("[RewardMe] isn't compatible with the console in this version");
    		return true;
    	}
		Player player = (Player) sender;  	
    	if (args.length == 0) {
    		int playerpoints = points.getInt(player.getName());
    		// Exactly 1 gets the singular wording; 0 and negative balances use the plural message.
    		if (playerpoints == 1) {
    			player.sendMessage(ChatColor.GREEN + "[RewardMe]" + ChatColor.GOLD + " You have got 1 point."); // 1 exception
    		} else if (playerpoints != 1) {
    			player.sendMessage(ChatColor.GREEN + "[RewardMe] " + ChatColor.GOLD + "You have got " + playerpoints + " points."); 
    		} else {
    			points.addDefault(player.getName(), 0);
    			player.sendMessage(ChatColor.GREEN + "[RewardMe]" + ChatColor.GOLD + " You have got 0 points."); //0 exception
    		}
    		return true;
    	} else if (args.length == 2) {
    		// Without a permission system, only OPs may give points
    		if(RewardMe.permissionHandler != null ? RewardMe.permissionHandler.has(player,"RewardMe.givePoints") : sender.isOp()){
    			String user = args[0];
    			// The balance is keyed by the name of the online player this returns, not by the
    			// text that was typed.
    			Player userplayer = Bukkit.getPlayer(user);
    			if (userplayer == null) {
    				player.sendMessage(ChatColor.GREEN + "[RewardMe] " + ChatColor.GOLD + user + " isn't online!");
    				return true;
    			}
    			int userpoints = points.getInt (userplayer.getName());	    		
    			// A negative amount subtracts. For example, 20 plus -5 stores 15.
    			// An amount that isn't a number shows the usage.
    			int amount;
    			try {
    				amount = Integer.parseInt(args[1]);
    			} catch (NumberFormatException e) {
    				return false;
    			}
    			int newpoints = userpoints + amount;
    			// The new balance is set in memory, both players are told, and only then is the
    			// file saved.
    			points.set(userplayer.getName(), newpoints);
    			System.out.println ("[RewardMe] " + player.getName() + " gave "  + userplayer.getName() + " " + amount + " points");
    			player.sendMessage(ChatColor.GREEN + "[RewardMe] " + ChatColor.GOLD + userplayer.getName() + " got " + amount + " points credited.");
    			userplayer.sendMessage(ChatColor.GREEN + "[RewardMe] " + ChatColor.GOLD + player.getName() + " gave you " + amount + " points!");
    			try {
    				points.save("plugins/RewardMe/points.yml");
    			} catch (IOException e) {
    				System.out.println ("[RewardMe] Failed to save points!");
    				e.printStackTrace();
    			}
    			return true;
    		}else{
    			// Returning false makes Bukkit show the usage text.
    			return false;
    		}
    	} else {
    		// After this message, control falls through to return false, so the usage text is
    		// shown as well.
    		player.sendMessage(ChatColor.GREEN + "[RewardMe] " + ChatColor.GOLD + "Wrong input!");
    	}
    	}		
    	return false;

    }

}
