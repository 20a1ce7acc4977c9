// Stand-in for the Bukkit API: a plugin the server has loaded.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
	Server getServer();
}
