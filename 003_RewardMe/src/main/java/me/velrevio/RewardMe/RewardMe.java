/*
 * Runs a Bukkit plugin that trades points, read from a YAML file, for rewards set up in
 * config.yml. On enable it hooks the Permissions plugin when one is present, writes ten default
 * reward slots if config.yml is missing, and hands the points command to a separate executor. The
 * rewards command shows the first active slot, and the reward command checks the player's balance
 * against the slot's prize. If the balance is enough, it runs the slot's command as the console
 * and saves the lowered balance. Every helper re-reads the configuration through getConfig and
 * stores it in the shared config field.
 */
package me.velrevio.RewardMe;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import me.velrevio.RewardMe.commands.CommandExecutor_Points;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class RewardMe extends JavaPlugin {

	private Logger log;
	private PluginDescriptionFile description;
	/**
	 * Package-private and reassigned by each helper from getConfig, so it always holds the
	 * plugin's current configuration object rather than a private copy.
	 */
	FileConfiguration config;
	private String prefix;
	/**
	 * Static, so it is shared across plugin instances; it is set only once by setupPermissions,
	 * and nothing in this class clears it.
	 */
	public static PermissionHandler permissionHandler;

	/**
	 * Logger, description and prefix are set first because log and onDisable depend on them.
	 */
	@Override
	public void onEnable() {
		log = Logger.getLogger("Minecraft");
		description = getDescription();
		// For a plugin named RewardMe this gives "[RewardMe] ", which log puts in front of every
		// message.
		prefix = "[" + description.getName() + "] ";
		log("loading " + description.getFullName());
		// Permissions are looked up once the logger and prefix are set, since setupPermissions logs.
		this.setupPermissions();

		// Write the default rewards when config.yml is missing
		boolean exists = (new File("plugins/RewardMe/config.yml")).exists();
		// The path is relative to the server's working directory, and an existing config.yml is
		// left as it is.
		if (!exists) {
			this.config1();
		}
		// Relies on points being declared in plugin.yml, because getCommand returns null for an
		// undeclared command.
		getCommand("points").setExecutor(new CommandExecutor_Points(this));
	}

	private void setupPermissions() {

		// The early return keeps a handler found by an earlier call from being looked up again.
		if (permissionHandler != null) {
			return;
		}

		// Looks the plugin up by its registered name; a missing plugin leaves permissionHandler
		// null.
		Plugin permissionsPlugin = this.getServer().getPluginManager().getPlugin("Permissions");

		if (permissionsPlugin == null) {
			this.log("Permission system not detected, defaulting to OP");
			return;
		}

		// The cast assumes the plugin registered as Permissions is the Permissions class from the
		// imported library.
		permissionHandler = ((Permissions) permissionsPlugin).getHandler();
		System.out.println("Found and will use plugin " + ((Permissions) permissionsPlugin).getDescription().getFullName());
	}

	/**
	 * Only Reward 1 is usable by default; slots 2 to 10 have placeholder text and an empty State,
	 * so cmdActive reports them inactive until edited. Their text prize reads as 0 through getInt.
	 */
	public void config1() {
		config = getConfig();
		config.addDefault("Reward 1.commandPrefix", "give");
		config.addDefault("Reward 1.commandSuffix", "diamond 1");
		config.addDefault("Reward 1.prize", 10);
		config.addDefault("Reward 1.description", "1 diamond");
		config.addDefault("Reward 1.State", "Active");


		config.addDefault("Reward 2.commandPrefix", "Command infront of the username"); 
		config.addDefault("Reward 2.commandSuffix", "Command after the username"); 
		config.addDefault("Reward 2.prize", "How much it should cost"); 
		config.addDefault("Reward 2.description", "The discription shown to the users"); 
		config.addDefault("Reward 2.State", "");

		config.addDefault("Reward 3.commandPrefix", "Command infront of the username"); 
		config.addDefault("Reward 3.commandSuffix", "Command after the username"); 
		config.addDefault("Reward 3.prize", "How much it should cost"); 
		config.addDefault("Reward 3.description", "The discription shown to the users");
		config.addDefault("Reward 3.State", "");

		config.addDefault("Reward 4.commandPrefix", "Command infront of the username"); 
		config.addDefault("Reward 4.commandSuffix", "Command after the username"); 
		config.addDefault("Reward 4.prize", "How much it should cost"); 
		config.addDefault("Reward 4.description", "The discription shown to the users");
		config.addDefault("Reward 4.State", "");

		config.addDefault("Reward 5.commandPrefix", "Command infront of the username"); 
		config.addDefault("Reward 5.commandSuffix", "Command after the username"); 
		config.addDefault("Reward 5.prize", "How much it should cost"); 
		config.addDefault("Reward 5.description", "The discription shown to the users");
		config.addDefault("Reward 5.State", "");

		config.addDefault("Reward 6.commandPrefix", "Command infront of the username"); 
		config.addDefault("Reward 6.commandSuffix", "Command after the username"); 
		config.addDefault("Reward 6.prize", "How much it should cost"); 
		config.addDefault("Reward 6.description", "The discription shown to the users");
		config.addDefault("Reward 6.State", "");

		config.addDefault("Reward 7.commandPrefix", "Command infront of the username"); 
		config.addDefault("Reward 7.commandSuffix", "Command after the username"); 
		config.addDefault("Reward 7.prize", "How much it should cost"); 
		config.addDefault("Reward 7.description", "The discription shown to the users");
		config.addDefault("Reward 7.State", "");

		config.addDefault("Reward 8.commandPrefix", "Command infront of the username"); 
		config.addDefault("Reward 8.commandSuffix", "Command after the username"); 
		config.addDefault("Reward 8.prize", "How much it should cost"); 
		config.addDefault("Reward 8.description", "The discription shown to the users");
		config.addDefault("Reward 8.State", "");

		config.addDefault("Reward 9.commandPrefix", "Command infront of the username"); 
		config.addDefault("Reward 9.commandSuffix", "Command after the username"); 
		config.addDefault("Reward 9.prize", "How much it should cost"); 
		config.addDefault("Reward 9.description", "The discription shown to the users");
		config.addDefault("Reward 9.State", "");

		config.addDefault("Reward 10.commandPrefix", "Command infront of the username"); 
		config.addDefault("Reward 10.commandSuffix", "Command after the username"); 
		config.addDefault("Reward 10.prize", "How much it should cost"); 
		config.addDefault("Reward 10.description", "The discription shown to the users");
		config.addDefault("Reward 10.State", "");

		// addDefault only registers values in memory; copyDefaults plus saveConfig write them into
		// config.yml on disk.
		config.options().copyDefaults(true);
		saveConfig();
		System.out.println("[RewardMe] Rewards loaded");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Handles both rewards and reward here; points is routed to its own executor in onEnable.
		if (cmd.getName().equalsIgnoreCase("rewards")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("Y U NO PLAYER??!111");
				return true;
			}
			Player player = (Player) sender;


			//Shows the player the description of the first active reward
			if(cmdActive ("Reward 1")) {
				this.getDiscription(player, "Reward 1"); 
			}
			else if (cmdActive ("Reward 2")) {
				this.getDiscription(player, "Reward 2"); 
			}
			else if (cmdActive ("Reward 3")) {
				this.getDiscription(player, "Reward 3"); 
			}
			else if (cmdActive ("Reward 4")) {
				this.getDiscription(player, "Reward 4"); 
			}
			else if (cmdActive ("Reward 5")) {
				this.getDiscription(player, "Reward 5"); 
			}
			else if (cmdActive ("Reward 6")) {
				this.getDiscription(player, "Reward 6"); 
			}
			else if (cmdActive ("Reward 7")) {
				this.getDiscription(player, "Reward 7"); 
			}
			else if (cmdActive ("Reward 8")) {
				this.getDiscription(player, "Reward 8"); 
			}
			else if (cmdActive ("Reward 9")) {
				this.getDiscription(player, "Reward 9"); 
			}
			else if (cmdActive ("Reward 10")) {
				this.getDiscription(player, "Reward 10"); 
			}
			else {
				player.sendMessage(ChatColor.GREEN + "[RewardMe] " +ChatColor.GOLD+ "There is no available reward :(");
			}
			return true;
		}

		if (cmd.getName().equalsIgnoreCase("reward")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("Y U NO PLAYER??!111");
				return true;
			}
			Player player = (Player) sender;
			// Returning false makes Bukkit show the usage text for the command.
			if (args.length != 1) {
				return false;
			}
			// "/reward 3" becomes the section name "Reward 3"; text that matches no section is
			// caught below.
			String reward = "Reward " + args[0];
			config = getConfig();
			ConfigurationSection configSec = config.getConfigurationSection(reward);
			// The null test must come first, because cmdActive reads the section without checking
			// it.
			if (configSec == null || !cmdActive(reward)) {
				player.sendMessage(ChatColor.GREEN + "[RewardMe] " +ChatColor.GOLD+ "Wrong input!");
				return true;
			}
			// Loads points.yml
			YamlConfiguration points = new YamlConfiguration();
			// If points.yml is missing, points stays empty and every balance reads as 0, so only
			// rewards with a prize of 0 still go through. An invalid file stops the command, so no
			// balance is lost.
			try {
				points.load("plugins/RewardMe/points.yml");
			} catch (IOException ex) {
				System.out.println("[RewardMe] IOException!points.yml can't be loaded!");
			} catch (InvalidConfigurationException ex) {
				System.out.println("[RewardMe] Invalid points.yml!");
				return true;
			}
			// Loads the Reward X

			int prize = configSec.getInt("prize");
			System.out.println(prize);


			// With a prize of 10 and a stored balance of 25, the reward is given and 15 is written
			// back; an unknown name reads as 0.
			if (points.getInt(player.getName()) >= prize) {
				// The reward is dispatched before the balance is saved, so if the save fails the
				// player keeps the reward and the file keeps the old balance.
				this.giveReward(player, reward);
				// Balances are keyed by player name, not by any other identifier.
				points.set(player.getName(), points.getInt(player.getName()) - prize);
				try {
					points.save("plugins/RewardMe/points.yml");
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("[RewardMe] Failed to save points!");
				}
			}
			else if (points.getInt(player.getName()) < prize) {
				player.sendMessage(ChatColor.GREEN + "[RewardMe] " +ChatColor.GOLD+ "You don't have enough points!");
			}
			else{
				player.sendMessage(ChatColor.GREEN + "[RewardMe] " +ChatColor.GOLD+ "Wrong input!");
			}
			return true;
		}
		return false;
	}

	public void onDisable() {
		// Depends on description having been set in onEnable.
		log("disabled " + description.getFullName());
	}

	public void log(String message) {
		log.info(prefix + message);
	}

	//Sends the description of the reward to the player
	public void getDiscription(Player player, String reward) {

		// Assumes the section exists; callers pass only names that cmdActive has already accepted.
		config = getConfig();
		ConfigurationSection configSec = config.getConfigurationSection(reward);
		String descr = configSec.getString("description");
		int prize = configSec.getInt("prize");

		// For "Reward 1" this prints "/reward 1", which is the argument form the reward command
		// expects.
		player.sendMessage(ChatColor.GREEN + "[RewardMe] " + ChatColor.GOLD+ "Type in /"+reward.toLowerCase()+" to get "+descr+".");
		player.sendMessage(ChatColor.GREEN + "[RewardMe] " + ChatColor.GOLD+ "Prize: "+prize+" points.");
	}

	//Give player the reward
	public void giveReward(Player player, String reward) {
		// The command runs as the console sender, so it works whatever permissions the player has.
		config = getConfig();
		ConfigurationSection configSec = config.getConfigurationSection(reward);

		String cmdpre = configSec.getString("commandPrefix");
		String cmdsuf = configSec.getString("commandSuffix");

		CommandSender cs = this.getServer().getConsoleSender();
		// Built without a leading slash; for Reward 1 and a player named Alex this runs "give Alex
		// diamond 1".
		this.getServer().dispatchCommand(cs,cmdpre+" "+player.getName()+" "+cmdsuf); 
	}

	//Checks whether the reward's State is set
	public boolean cmdActive (String reward) {

		// Any State other than an empty string counts as active, including any wording and a
		// missing key, since "".equals(null) is false.
		config = getConfig();
		ConfigurationSection configSec = config.getConfigurationSection(reward);
		String on = configSec.getString("State");
		if (!"".equals(on)) {
			return true;
		}
		// Reached only when State is empty, so it prints an empty line to the console.
		System.out.println(on);

		return false;
	}
}
