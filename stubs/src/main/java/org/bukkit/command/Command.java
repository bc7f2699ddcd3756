package org.bukkit.command;

/**
 * Stand-in for the game server's API, not the real one: a command from a plug-in's plugin.yml.
 * Its executor is the plug-in until setExecutor names another.
 */
public class Command {
	private final String name;
	private final String usage;
	private CommandExecutor executor;

	public Command(String name, String usage, CommandExecutor executor) {
		this.name = name;
		this.usage = usage;
		this.executor = executor;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor; on a false return the sender gets the usage, as the server does. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean success = executor.onCommand(sender, this, label, args);
		if (!success && usage != null) {
			sender.sendMessage(usage.replace("<command>", label));
		}
		return success;
	}
}
