// Stand-in for the Bukkit API: the particle the plugin shows, and its dust options.
package org.bukkit;

public enum Particle {
	REDSTONE;

	public static class DustOptions {
		private final Color color;
		private final float size;

		public DustOptions(Color color, float size) {
			this.color = color;
			this.size = size;
		}
	}
}
