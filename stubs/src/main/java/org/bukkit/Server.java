/*
 * Drives a plug-in from console lines: main enables the plug-ins, console turns each line into a
 * join, flag, event or command, and dispatchCommand looks up plugin.yml commands before its
 * built-in give.
 */
package org.bukkit;

import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the game server, not the real one. Run in the server folder as
 * "java -jar server.jar [--permissions] PART.jar": it enables the Permissions stand-in when asked,
 * then the part from its plugin.yml, and reads console lines until "stop" or the end of input:
 * "join NAME", "op NAME", "perm NAME NODE", "NAME /COMMAND ARGS", "kill NAME TYPE",
 * "break NAME ID"; any other line is a console command.
 */
public class Server {
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Player> online = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender("CONSOLE", true);

	public static void main(String[] args) throws Exception {
		Server server = Bukkit.server = new Server();
		if (args[0].equals("--permissions")) {
			server.enable(new Permissions(), Map.of("name", "Permissions", "version", "stand-in"));
		}
		ClassLoader loader = new URLClassLoader(new URL[] { new File(args[args.length - 1]).toURI().toURL() }, Server.class.getClassLoader());
		Map<String, Object> yaml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		server.enable((JavaPlugin) loader.loadClass((String) yaml.get("main")).getConstructor().newInstance(), yaml);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				server.console(line.trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (Plugin plugin : server.pluginManager.getPlugins()) {
			plugin.onDisable();
		}
	}

	@SuppressWarnings("unchecked")
	private void enable(JavaPlugin plugin, Map<String, Object> yaml) {
		plugin.init(new PluginDescriptionFile(yaml));
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) yaml.getOrDefault("commands", Map.of());
		declared.forEach((name, keys) -> commands.put(name.toLowerCase(), new Command(name, keys.get("usage"), plugin)));
		pluginManager.addPlugin(plugin);
		try {
			plugin.onEnable();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void console(String line) throws ReflectiveOperationException {
		String[] words = line.split(" +");
		switch (words[0]) {
		case "join":
			online.put(words[1], player(words[1]));
			pluginManager.callEvent(new PlayerJoinEvent(player(words[1])));
			break;
		case "op":
			player(words[1]).setOp(true);
			break;
		case "perm":
			player(words[1]).grant(words[2]);
			break;
		case "kill":
			pluginManager.callEvent(new EntityDeathEvent(new LivingEntity(new EntityType(words[2]), player(words[1]))));
			break;
		case "break":
			pluginManager.callEvent(new BlockBreakEvent(new Block(Integer.parseInt(words[2])), player(words[1])));
			break;
		default:
			if (words.length > 1 && words[1].startsWith("/")) {
				dispatchCommand(player(words[0]), line.substring(line.indexOf('/') + 1));
			} else {
				dispatchCommand(console, line);
			}
		}
	}

	private Player player(String name) {
		return players.computeIfAbsent(name, Player::new);
	}

	/**
	 * Matches the whole name ignoring case, while the game server's getPlayer also accepts the
	 * start of a name.
	 */
	public Player getPlayer(String name) {
		return online.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Command getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/**
	 * Runs a plug-in's command, or the built-in "give NAME ITEM [AMOUNT]", which is true when NAME
	 * is online. Any other command is unknown and false.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		Command command = getPluginCommand(words[0]);
		if (command != null) {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
			return true;
		}
		if (words[0].equalsIgnoreCase("give") && words.length > 2) {
			if (getPlayer(words[1]) == null) {
				sender.sendMessage("No player was found");
				return false;
			}
			// This give only prints a "gave" line and hands out no item, unlike the game's own
			// give command.
			System.out.println("gave " + words[1] + " " + (words.length > 3 ? words[3] : "1") + " " + words[2]);
			return true;
		}
		sender.sendMessage("Unknown command");
		return false;
	}
}
