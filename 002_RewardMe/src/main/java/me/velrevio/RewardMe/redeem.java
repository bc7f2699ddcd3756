package me.velrevio.RewardMe;

import java.io.File;
import java.util.Calendar;
import java.util.Random;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Redeem codes in plugins/RewardMe/redeem.yml. Each entry is named by the admin and holds Code,
 * Command (%USER marks the player), LastDay (the last day the code is valid, as yyyymmdd) and
 * Used.<player> for every player who used it.
 */
public class redeem {
	YamlConfiguration codes = YamlConfiguration.loadConfiguration(new File("plugins/RewardMe/redeem.yml"));
	String name;
	
	public redeem(){
	}
	
	public redeem(String name){
		this.name = name;
	}
	
	public int generateCode(int duration){//stores a new code under the name, valid for duration days from today
		Random random = new Random();
		int code;
		do {
			code = 100000 + random.nextInt(900000);
		} while(find(code) != null);
		
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, duration);
		// A new code under an old name starts with no uses.
		codes.set(name, null);
		codes.set(name + ".Code", code);
		codes.set(name + ".Command", "give %USER diamond 1");
		codes.set(name + ".LastDay", basic.day(cal));
		basic.save(codes, "redeem", null);
		return code;
	}
	
	public String useCode(String code, Player p){//returns the command, or "error", "used" or "outdated"
		String entry;
		try {
			entry = find(Integer.parseInt(code));
		} catch (NumberFormatException e) {
			return "error";
		}
		if(entry == null){
			return "error";
		} else if(codes.getBoolean(entry + ".Used." + p.getName())){
			return "used";
		} else if(codes.getInt(entry + ".LastDay") < basic.day(Calendar.getInstance())){
			return "outdated";
		}
		codes.set(entry + ".Used." + p.getName(), true);
		basic.save(codes, "redeem", p);
		return codes.getString(entry + ".Command");
	}
	
	private String find(int code){//the name of the entry that holds the code, or null
		for(String entry:codes.getKeys(false)){
			if(codes.getInt(entry + ".Code") == code){
				return entry;
			}
		}
		return null;
	}
}
