package org.bukkit.configuration.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Stand-in for the game server's API, not the real one: a configuration loaded from and saved
 * to a YAML file with SnakeYAML. With options().copyDefaults(true), save writes the defaults
 * where no value is set.
 */
public class FileConfiguration extends ConfigurationSection {
	private boolean copyDefaults;

	public FileConfiguration() {
		super(new LinkedHashMap<>(), new ConfigurationSection(new LinkedHashMap<>(), null));
	}

	public void addDefault(String path, Object value) {
		defaults.set(path, value);
	}

	public Options options() {
		return new Options();
	}

	public class Options {
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	/** Replaces the contents with the file's. */
	public void load(String file) throws IOException, InvalidConfigurationException {
		Object loaded;
		try (InputStream in = new FileInputStream(file)) {
			loaded = new Yaml().load(in);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		if (loaded != null && !(loaded instanceof Map)) {
			throw new InvalidConfigurationException(file + " holds no map");
		}
		values.clear();
		if (loaded != null) {
			values.putAll(keyed((Map<?, ?>) loaded));
		}
	}

	/** Creates missing parent folders. */
	public void save(String file) throws IOException {
		if (copyDefaults) {
			fillDefaults();
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Path path = Path.of(file).toAbsolutePath();
		Files.createDirectories(path.getParent());
		Files.writeString(path, new Yaml(options).dump(values));
	}

	/** YAML reads keys such as 56 as numbers; paths name them as text. */
	private static Map<String, Object> keyed(Map<?, ?> map) {
		Map<String, Object> result = new LinkedHashMap<>();
		map.forEach((key, value) -> result.put(String.valueOf(key), value instanceof Map ? keyed((Map<?, ?>) value) : value));
		return result;
	}
}
