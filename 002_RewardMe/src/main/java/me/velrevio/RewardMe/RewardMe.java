package me.velrevio.RewardMe;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class: handles the point, reward and redeem commands and creates the data files
 * under plugins/RewardMe on first start.
 */
public class RewardMe extends JavaPlugin{
	String chatpre = basic.chatpre;
	String consolepre = basic.consolepre;
	/**
	 * Shared by every command. onCommand resets it for each sender, so it always holds the prefix
	 * of the most recent sender.
	 */
	String pre = chatpre;
	
	/**
	 * Loaded when the instance is built, before onEnable runs setupFile, so on a first start these
	 * can hold no entries.
	 */
	YamlConfiguration points = YamlConfiguration.loadConfiguration(new File("plugins/RewardMe/points.yml"));
	YamlConfiguration rewards = YamlConfiguration.loadConfiguration(new File("plugins/RewardMe/rewards.yml"));
	
	// Built in onEnable once config.yml is set up, since both read it when they are built.
	private pListener playerjoin;
	private eListener entityKill;
	
	public void onDisable(){
		System.out.println(consolepre+"disabled");
	}
	
	public void onEnable() {
		System.out.println(consolepre+"enabled");
		setupFile("rewards");
		setupFile("points");
		setupFile("players");
		setupFile("config");
		playerjoin = new pListener();
		entityKill = new eListener();
		
		PluginManager pm = getServer().getPluginManager();
	    pm.registerEvents(playerjoin, this);
	    pm.registerEvents(entityKill, this);
	    
	    basic.plugin = this;
	}
	
	/**
	 * Returns true for handled commands. A false return makes Bukkit print the command's usage
	 * text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if (!(sender instanceof Player)){
			pre = basic.consolepre;
		} else {
			pre = chatpre;
		}
		//checks the cmd name and proceeds the next instruction
		if(cmd.getName().equalsIgnoreCase("points")){//show or give points
			if(args.length == 0){//no args shows the sender's points
				if(sender instanceof Player){
					showPoints((Player)sender);
				} else {
					sender.sendMessage(pre + "Seems as the console doesn't have any points");
					sender.sendMessage(pre + "Poor console :(");
				}
			} else if(args.length == 2){
				String user = args[0];
				// A non-numeric amount shows the usage. A negative amount lowers the target's
				// balance.
				int amount;
				try {
					amount = Integer.parseInt(args[1]);
				} catch (NumberFormatException e) {
					return false;
				}
				
				givePoints(sender, user, amount);
			}
			return true;
		} else if(cmd.getName().equalsIgnoreCase("rewards")){//show rewards
			showRewards(sender);
			return true;
		} else if(cmd.getName().equalsIgnoreCase("reward")){//buy reward
			if(args.length == 2 && args[0].equalsIgnoreCase("buy")){
				if(sender instanceof Player){
					buyReward((Player)sender, args[1]);
				} else {
					sender.sendMessage(pre + "The console refused the reward :O");
				}
			} else {
				showHelp(sender);
			}
			return true;
		} else if((cmd.getName().equalsIgnoreCase("generateredeem") || cmd.getName().equalsIgnoreCase("genred")) && args.length == 2){//create redeemcodes
			if(sender.hasPermission("RewardMe.redeem") || sender.isOp()){
				String name = args[0];
				int duration;
				try {
					duration = Integer.parseInt(args[1]);
				} catch (NumberFormatException e) {
					return false;
				}
				redeem r = new redeem(name);
				// An unreadable redeem.yml is left as it is, so no code is lost.
				if(!basic.load(r.codes, "redeem", sender)){
					return true;
				}
				int code = r.generateCode(duration);
				sender.sendMessage(pre + "Your redeemcode is " + code);
				sender.sendMessage(pre + "Please change the default reward-command in redeem.yml");
			
				return true;
			}
		} else if((cmd.getName().equalsIgnoreCase("useredeem") || cmd.getName().equalsIgnoreCase("usered"))&& args.length == 1){
			if(sender instanceof Player){
				useRedeem((Player)sender, args[0]);
			} else {
				sender.sendMessage(pre + "The console don't want that :O");
			}
			return true;
		} else if(cmd.getName().equalsIgnoreCase("rewardme")){
			showHelp(sender);
			
			return true;
		}
		return false;
	}
	
	private void showHelp(CommandSender sender) {
		sender.sendMessage(pre + "Help");
		sender.sendMessage(pre + "/Points to show your current Points");
		
		if(sender.hasPermission("RewardMe.givePoints")||sender.isOp()){
			sender.sendMessage(pre + "/Points <user> <amount> to give <user> <amount> Points ");
		}
		sender.sendMessage(pre + "/rewards to show all accessible rewards");
		sender.sendMessage(pre + "/reward <name> to buy the reward <name>");
	}

	/**
	 * A player with no entry reads as 0 and sees "0 points".
	 */
	public void showPoints(Player p){//Shows players there point(s)
		int pPoints = points.getInt(p.getName());
		if(pPoints == 1 || pPoints == -1){//if the points are 1 or -1 the singular is shown
			p.sendMessage(chatpre + "You have got " + pPoints+" point");
		} else if(pPoints == 1 && pPoints == -1){
			points.set(p.getName(), 0);
			basic.save(points, "points", p);
		} else {
			p.sendMessage(chatpre + "You have got " + pPoints+" points");
		}
	}
	
	public void showRewards(CommandSender sender){//shows all rewards
		// Reloaded from disk on every call, so edits to rewards.yml are listed without a restart.
		// Each top-level key is one reward name.
		rewards = YamlConfiguration.loadConfiguration(new File("plugins/RewardMe/rewards.yml"));
		Set<String> allRewards = rewards.getKeys(false);
		for(String reward:allRewards){
			String descr = rewards.getString(reward+".Description");
			int price = rewards.getInt(reward+".Price");
			sender.sendMessage(pre + "Type in /reward buy " + reward + " to get " + descr + ".");
			sender.sendMessage(pre + "Price: " + price + " points.");
		}
	}
	
	public void buyReward(Player p, String item){//buy item and send result to player
		// Both files are re-read so the price and balance match disk, not the copies loaded at
		// startup. An unreadable points.yml stops the purchase, so no balance is lost.
		rewards = YamlConfiguration.loadConfiguration(new File("plugins/RewardMe/rewards.yml"));
		if(!basic.load(points, "points", p)){
			return;
		}
		String command = rewards.getString(item+".Command");
		command = basic.user(command, p);
		
		int price = rewards.getInt(item+".Price");
		int pPoints = points.getInt(p.getName());
		
		// Points are taken only after the command reports success. For example, a balance of 25
		// and a price of 10 saves 15.
		if(pPoints >= price){
			boolean success = basic.cmdExec(command);
			if(success){
				points.set(p.getName(), pPoints-price);
				basic.save(points, "points", p);
				
				p.sendMessage(pre + "Reward " + item + " given!");
			} else {
				p.sendMessage(pre + "An error occured!");
			}
		} else {
			p.sendMessage(pre + "You don't have enough points!");
		}
	}
	
	public void useRedeem(Player p, String code){//use redeem and send result to player
		redeem r = new redeem();
		// useCode returns either a command to run or one of the words "used", "outdated" or
		// "error". These are matched case-insensitively below.
		String command = r.useCode(code, p);
		command = basic.user(command, p);
		
		if(command.equalsIgnoreCase("used")){//you already used that code
			p.sendMessage(chatpre + "You already used that code!");
		} else if(command.equalsIgnoreCase("outdated")){//this code is outdated
			p.sendMessage(chatpre + "Outdated code!");
		} else if(command.equalsIgnoreCase("error")){//an error occurred, so tell the player to contact an admin
			p.sendMessage(chatpre + "An error occured!");
			p.sendMessage(chatpre + "Please contact an admin!");
		} else{//executes the command
			boolean success = basic.cmdExec(command);
			
			// A successful redeem sends the player no message here.
			if(!success){
				p.sendMessage(chatpre + "An error occured!");
			}
		}
	}
	
	public void givePoints(CommandSender p, String User, int amount){//give points to a player and send result
		// Null when the player is offline, and then points are stored under the name exactly as
		// typed. An online player's points go under the player's own name.
		Player user = Bukkit.getPlayer(User);
		if(user != null){
			User = user.getName();
		}
		// Re-read, and an unreadable points.yml stops the command, so no balance is lost.
		if(!basic.load(points, "points", p)){
			return;
		}
		int oldPoints =  points.getInt(User);
		
		// For example, 5 stored points plus an amount of 3 gives 8.
		int newPoints = oldPoints + amount;
		if(!(p.hasPermission("RewardMe.givePoints"))&&!p.isOp()){
			p.sendMessage(chatpre + "Insufficient permissions!");
			return;
		} else {
			points.set(User, newPoints);
			basic.save(points, "points", p);
			
			// Re-read after saving so the in-memory copy matches the file.
			points = YamlConfiguration.loadConfiguration(new File("plugins/RewardMe/points.yml"));
			p.sendMessage(chatpre + amount + " points given!");
			if(user != null){
				user.sendMessage(chatpre + "You received " + amount + " points from " + p.getName());
			}
		}
	}
	
	public void setupFile(String file){//creates Configurationfiles
		boolean exists = new File("plugins/RewardMe/"+file + ".yml").exists();
		
		// Only missing files are created, so existing data is never replaced by the example
		// content.
		if(exists == false){
			//new rewardfile and configfile come with example content
			if(file.equalsIgnoreCase("rewards")){
				setupRewards();
				
			} else if(file.equalsIgnoreCase("config")){
				setupConfig();
			}
			
			
			new File("plugins/RewardMe").mkdir();
			try {
				// createNewFile never overwrites, so content already saved above is kept.
				new File("plugins/RewardMe/"+file + ".yml").createNewFile();
			} catch (IOException e) {
				System.out.println("[RewardMe] Unable to create file "+file+".yml!");
				e.printStackTrace();
			}
		}
	}
	
	public void setupRewards(){
		rewards = YamlConfiguration.loadConfiguration(new File("plugins/RewardMe/rewards.yml"));
		// Layout of one reward: <name>.Command, <name>.Price and <name>.Description. %USER in the
		// command marks the player.
		rewards.set("TestReward.Command", "give %USER diamond 1");
		rewards.set("TestReward.Price", 10);
		rewards.set("TestReward.Description", "1 diamond");
		
		basic.save(rewards, "rewards", null);
	}
	
	public void setupConfig(){
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/RewardMe/config.yml"));
		config.set("DailyLogin.Enabled", true);
		config.set("DailyLogin.Command", "give %USER log 10");
		config.set("DailyLogin.Message", "Have fun with your 10 log, %USER :D");
		
		basic.save(config, "config", null);
	}
}
