/*
 * Whenever a player kills an entity, looks up KillReward plus the entity type's name in
 * config.yml; if an entry exists and KillReward.Enabled is true, the command is passed through
 * basic.user with the killer and run by basic.cmdExec.
 */
package me.velrevio.RewardMe;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class eListener implements Listener{
	/**
	 * Read once when the listener is built, so later edits to config.yml go unseen by this
	 * listener.
	 */
	YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/RewardMe/config.yml"));

	@EventHandler
	public void onEntityDeath(EntityDeathEvent event){
		LivingEntity e = event.getEntity();
		if(e.getKiller() instanceof Player){
			Player killer = e.getKiller();
			
			String eName = e.getType().getName();
			System.out.println(eName + " killed by " + killer.getName());
			
			String command = config.getString("KillReward." + eName);
			if(command != null && config.getBoolean("KillReward.Enabled")){
				command = basic.user(command, killer);
				basic.cmdExec(command);
			}
		}
	}
}
