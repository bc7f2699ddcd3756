package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Stand-in for the game server's API, not the real one: the enabled plug-ins by name, and the
 * listeners' @EventHandler methods that each event is handed to.
 */
public class PluginManager {
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Collection<Plugin> getPlugins() {
		return plugins.values();
	}

	public void addPlugin(Plugin plugin) {
		plugins.put(plugin.getDescription().getName(), plugin);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(Map.entry(listener, method));
			}
		}
	}

	public void callEvent(Object event) throws ReflectiveOperationException {
		for (Map.Entry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				handler.getValue().invoke(handler.getKey(), event);
			}
		}
	}
}
