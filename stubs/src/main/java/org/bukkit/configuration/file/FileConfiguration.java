package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

// Stand-in for the game server's YAML configuration: the top-level keys of a file, falling back to defaults.
public class FileConfiguration {
	final Map<String, Object> values = new HashMap<String, Object>();

	public FileConfiguration(File file, InputStream defaults) {
		try {
			load(defaults);
			if (file.exists())
				load(new FileInputStream(file));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	void load(InputStream in) throws IOException {
		try (in) {
			Map<String, Object> map = new Yaml().load(in);
			if (map != null)
				values.putAll(map);
		}
	}

	public FileConfiguration options() {
		return this;
	}

	// the defaults are read through already; only a save of the whole configuration would copy them
	public FileConfiguration copyDefaults(boolean copy) {
		return this;
	}

	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public int getInt(String key) {
		return values.get(key) instanceof Number n ? n.intValue() : 0;
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(values.get(key));
	}
}
