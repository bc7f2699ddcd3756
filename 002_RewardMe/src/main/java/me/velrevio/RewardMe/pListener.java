/*
 * Gives a daily login reward and per-block mining rewards from config.yml. On join, today's value
 * from basic.day is compared with the player's LastLogin in players.yml; if they differ and
 * DailyLogin.Enabled is true, the command runs as the console and the message is sent. LastLogin
 * is then rewritten. On block break, a MiningReward entry keyed by the block's numeric type id
 * runs through basic.cmdExec when Mining.Enabled is true.
 */
package me.velrevio.RewardMe;

import java.io.File;
import java.util.Calendar;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class pListener implements Listener{
	/**
	 * Overwritten on every join and shared between joins; onBlockBreak uses its own local player
	 * instead.
	 */
	Player p = null;
	YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/RewardMe/config.yml"));
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		p = event.getPlayer();

		Calendar cal = Calendar.getInstance();
		// The date is stored as yyyymmdd, so it differs on every calendar day.
		int date = basic.day(cal);
		YamlConfiguration login = YamlConfiguration.loadConfiguration(new File("plugins/RewardMe/players.yml"));
		
		// A missing entry reads 0, which never equals a date, so a first join always qualifies.
		int lastLogin = login.getInt(p.getName() + ".LastLogin");
		boolean enabled = config.getBoolean("DailyLogin.Enabled");
		
		if(lastLogin != date && enabled){
			String cmd = config.getString("DailyLogin.Command");
			if(cmd == null){cmd = "give %USER log 10";}
			cmd = basic.user(cmd, p);
			
			String message = config.getString("DailyLogin.Message");
			if(message == null){message = "LoginReward given!";}
			message = basic.user(message, p);
			
			CommandSender cs = Bukkit.getServer().getConsoleSender();
			Bukkit.getServer().dispatchCommand(cs, cmd);
			p.sendMessage(basic.chatpre + message);
		}
		// Saved whether or not a reward was given, so a second join on the same day matches date
		// and gets nothing.
		login.set(p.getName()+".LastLogin", date);
		basic.save(login, "players", p);
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event){
		int blockID = event.getBlock().getTypeId();
		Player p = event.getPlayer();
		
		String command = config.getString("MiningReward."+blockID);
		if(command != null && config.getBoolean("Mining.Enabled")){
			command = basic.user(command, p);
			basic.cmdExec(command);
		}
	}
	
}
