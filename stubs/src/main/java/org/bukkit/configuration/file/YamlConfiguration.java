// Stand-in for the Bukkit API: a YAML file read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	private final Object root;

	private YamlConfiguration(Object root) {
		this.root = root;
	}

	public static YamlConfiguration loadConfiguration(File file) {
		// Read errors throw here; Bukkit gives an empty configuration.
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			return new YamlConfiguration(new Yaml().load(reader));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The whole number at a dotted path, 0 when there is none. */
	public int getInt(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map<?, ?> map ? map.get(key) : null;
		}
		return value instanceof Number number ? number.intValue() : 0;
	}
}
