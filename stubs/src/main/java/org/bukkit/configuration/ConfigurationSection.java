package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the game server's API, not the real one: nested YAML maps read and written by
 * dotted paths such as "Reward 1.prize". A path with no value reads its default, if any.
 */
public class ConfigurationSection {
	protected final Map<String, Object> values;
	protected final ConfigurationSection defaults;

	public ConfigurationSection(Map<String, Object> values, ConfigurationSection defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	public Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	/** The value's text; null when absent or a section. */
	public String getString(String path) {
		Object value = get(path);
		return value == null || value instanceof Map ? null : value.toString();
	}

	/** 0 unless the value is a number. */
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(values.keySet());
	}

	/** Null when absent. */
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value, defaults == null ? null : defaults.getConfigurationSection(path)) : null;
	}

	/** A null value removes the path. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = values;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(map.get(keys[i]) instanceof Map)) {
				map.put(keys[i], new LinkedHashMap<String, Object>());
			}
			map = (Map<String, Object>) map.get(keys[i]);
		}
		if (value == null) {
			map.remove(keys[keys.length - 1]);
		} else {
			map.put(keys[keys.length - 1], value);
		}
	}

	/** Writes the defaults where no value is set. */
	protected void fillDefaults() {
		copy(defaults.values, values);
	}

	@SuppressWarnings("unchecked")
	private static void copy(Map<String, Object> from, Map<String, Object> into) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			if (!(entry.getValue() instanceof Map)) {
				into.putIfAbsent(entry.getKey(), entry.getValue());
			} else if (into.computeIfAbsent(entry.getKey(), key -> new LinkedHashMap<String, Object>()) instanceof Map) {
				copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) into.get(entry.getKey()));
			}
		}
	}
}
