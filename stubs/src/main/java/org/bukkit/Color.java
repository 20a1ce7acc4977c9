// Stand-in for the Bukkit API: the one colour the plugin uses.
package org.bukkit;

public final class Color {
	public static final Color AQUA = new Color();
}
