/*
 * Sells configured rewards to players for points that are kept in plugins/RewardMe/points.yml. On
 * enable, the plugin hooks the optional Permissions plugin, writes a default config.yml when none
 * exists, and hands /points to CommandExecutor_Points. /rewards lists each active reward, and
 * /reward N checks the balance, runs the reward's console command, then deducts the prize and
 * saves. Each reward is a config section named "Reward 1" to "Reward 10" with commandPrefix,
 * commandSuffix, prize, description and State keys. The static permissionHandler is shared with
 * the points executor.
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
	
	  private Logger log; // Declare logger
	  private PluginDescriptionFile description; // Description file
	  /**
	   * Reassigned from getConfig() before every use, so it only holds whatever the most recent
	   * call fetched.
	   */
	  FileConfiguration config;

	  private String prefix; // Prefix string to put before output to console

	  /**
	   * Static so CommandExecutor_Points can read it; it stays null when no Permissions plugin is
	   * found, and permission checks then fall back to OP status.
	   */
	  public static PermissionHandler permissionHandler;

	  @Override
	  public void onEnable() { 
		  // Runs before log is assigned, which is why setupPermissions prints with System.out
		  // rather than log().
		  setupPermissions();	  
	    log = Logger.getLogger("Minecraft"); // Start the logger

	    description = this.getDescription(); // Load description file

	    // Set the prefix
	    prefix = "[" + description.getName() + "] ";

	    log("loading " + description.getFullName()); // Print out version to console

	    // The path is relative to the server's working directory; when the file already exists, no
	    // defaults are added and getConfig() reads it as it stands.
	    boolean exists = (new File("plugins/RewardMe/config.yml")).exists();
	    if (!exists) {
	    	config1();	    	
	    }

	    getCommand("points").setExecutor(new CommandExecutor_Points(this));
	    
	  }
	  
	  private void setupPermissions() {
		  Plugin permissionsPlugin = this.getServer().getPluginManager().getPlugin("Permissions");
		  if (permissionsPlugin == null) {
		    System.out.println("Permission system not detected, defaulting to OP"); 
		    return;
		  }
		  permissionHandler = ((Permissions)permissionsPlugin).getHandler();
		  System.out.println("[RewardMe] Found and will use plugin "+((Permissions)permissionsPlugin).getDescription().getFullName());
    }

	/**
	 * Reward 1 is active and runs "give <player> diamond 1" for 10 points; Rewards 2 to 10 get
	 * placeholder text and State 0, so /rewards leaves them out and /reward refuses them until
	 * State is set to 1.
	 */
	public void config1() {
	config = getConfig();
    config.addDefault("Reward 1.commandPrefix", "give"); 
    config.addDefault("Reward 1.commandSuffix", "diamond 1");
    config.addDefault("Reward 1.prize", 10);
    config.addDefault("Reward 1.description", "1 diamond");
    config.addDefault("Reward 1.State", 1);
    
    for (int i = 2; i <= 10; i++) {
  	config.addDefault("Reward " + i + ".commandPrefix", "Command infront of the username");
    config.addDefault("Reward " + i + ".commandSuffix", "Command after the username");
    config.addDefault("Reward " + i + ".prize", "How much it should cost");
    config.addDefault("Reward " + i + ".description", "The discription shown to the users");
    config.addDefault("Reward " + i + ".State", 0);
    }

    // Without copyDefaults(true) the defaults stay in memory only, and saveConfig would not write
    // them to config.yml.
    config.options().copyDefaults(true);
    this.saveConfig();
    System.out.println("[RewardMe] Rewards loaded");  
  
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	  // Compares the registered command name rather than the typed label, so aliases match as
	  // well.
	  if (cmd.getName().equalsIgnoreCase("rewards")) { // If using the /rewards command
		  if (!(sender instanceof Player)) {
		        sender.sendMessage("Y U NO PLAYER??!111");
		    return true;
		  }

		  Player player = (Player) sender;  
		  // Sections are checked in order from 1 to 10, and each active one sends the player two
		  // lines through getDiscription.
		  if (cmdActive("Reward 1")) {
			  getDiscription(player, "Reward 1");
		  }
		  if (cmdActive("Reward 2")) {
			  getDiscription(player, "Reward 2");
		  }
		  if (cmdActive("Reward 3")) {
			  getDiscription(player, "Reward 3");
		  }
		  if (cmdActive("Reward 4")) {
			  getDiscription(player, "Reward 4");
		  }
		  if (cmdActive("Reward 5")) {
			  getDiscription(player, "Reward 5");
		  }
		  if (cmdActive("Reward 6")) {
			  getDiscription(player, "Reward 6");
		  }
		  if (cmdActive("Reward 7")) {
			  getDiscription(player, "Reward 7");
		  }
		  if (cmdActive("Reward 8")) {
			  getDiscription(player, "Reward 8");
		  }
		  if (cmdActive("Reward 9")) {
			  getDiscription(player, "Reward 9");
		  }
		  if (cmdActive("Reward 10")) {
			  getDiscription(player, "Reward 10");
		  }
		  return true;
	    
	  } else if (cmd.getName().equalsIgnoreCase("reward")) { // If using the /reward command
		  if (!(sender instanceof Player)) {
		        sender.sendMessage("Y U NO PLAYER??!111");
		    return true;
		  }
		  Player player = (Player) sender; 

		  // Returning false makes Bukkit show the command's usage text.
		  if (args.length != 1) {
			  return false;
		  }
		  // points.yml is read fresh on every /reward. A missing file leaves the set empty, so
		  // every balance reads as 0. An invalid file stops the command, so no balance is lost.
		  YamlConfiguration points = new YamlConfiguration();
		    
		  try {
			  points.load("plugins/RewardMe/points.yml");
		  } catch (IOException ex)
		  {
			  System.out.println("[RewardMe] IOException!points.yml can't be loaded!");
		  }   
		  catch (InvalidConfigurationException ex)
		  {
			  System.out.println("[RewardMe] Invalid points.yml!");
			  return true;
		  }
		  
		  config = getConfig();
		    // The argument is appended to the section name, so "/reward 3" looks up "Reward 3".
		    ConfigurationSection configSec = config.getConfigurationSection("Reward " + args[0]);
		    // Only an existing, active reward can be bought.
		    if (configSec == null || !cmdActive("Reward " + args[0])) {
			    player.sendMessage(ChatColor.GREEN + "[RewardMe] " + ChatColor.GOLD + "Wrong input!");
			    return true;
		    }
		   
		    int prize = configSec.getInt("prize");
		    System.out.println(prize);
		    
		    // A player missing from points.yml reads as 0. For example, a balance of 25 and a
		    // prize of 10 dispatch the reward and store 15.
		    if (points.getInt (player.getName()) >= prize) {
		    // The reward is dispatched before the deduction is saved, so if the save fails the
		    // player keeps the reward while the file keeps the old balance.
		    giveReward (player, "Reward " + args[0]);
		    points.set(player.getName(), points.getInt (player.getName()) - prize);
		    try {
				points.save("plugins/RewardMe/points.yml");
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println ("[RewardMe] Failed to save points!");
			}		                        
		  } else if (points.getInt(player.getName()) < prize) {
			  player.sendMessage(ChatColor.GREEN + "[RewardMe] " + ChatColor.GOLD + "You don't have enough points!");
		  } else {
			  player.sendMessage(ChatColor.GREEN + "[RewardMe] " + ChatColor.GOLD + "Wrong input!");
		  }
		  return true;
	  }
	  return false; 
	}
	  @Override
	  public void onDisable() {
	    // Output info to console
	    log("disabled " + description.getFullName());
	  }

	  public void log(String message) { 
	    // Log info to console
	    log.info(prefix + message);
	  }
	  /**
	   * Sends the description and prize of one reward; toLowerCase turns "Reward 3" into "reward
	   * 3", so the hint reads "/reward 3".
	   */
	  public void getDiscription (Player player, String reward) {
		  config = getConfig();
		    ConfigurationSection configSec = config.getConfigurationSection(reward);
		    String descr = configSec.getString("description");
		    int prize = configSec.getInt("prize");
		    player.sendMessage(ChatColor.GREEN + "[RewardMe] " + ChatColor.GOLD + "Type in /" + reward.toLowerCase() + " to get " + descr + "." );
		    player.sendMessage(ChatColor.GREEN + "[RewardMe] " + ChatColor.GOLD + "Prize: " + prize + " points." );
			  }

	  
	  public void giveReward (Player player, String reward) {
		    config = getConfig();
		    ConfigurationSection configSec = config.getConfigurationSection(reward);
		    String cmdpre = configSec.getString("commandPrefix");
		    String cmdsuf = configSec.getString("commandSuffix");
		    CommandSender cs = getServer().getConsoleSender();
		    // Runs as the console, so the player needs no rights for the command itself; for
		    // example, "give", Steve and "diamond 1" give "give Steve diamond 1".
		    getServer().dispatchCommand(cs, cmdpre + " " + player.getName() + " " + cmdsuf);
	  }
	  
	  /**
	   * Returns true only when State is exactly 1; 0 or any other value means inactive.
	   */
	  public boolean cmdActive (String reward) {
		  config = getConfig();
		    ConfigurationSection configSec = config.getConfigurationSection(reward);
		    int on = configSec.getInt("State");
		    if (on == 1) {
		    	return true;
		    } else {
		    	return false;
		    }

	  } 


}
