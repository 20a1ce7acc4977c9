// Stand-in for the Bukkit API: the stand-in server has one thread, so an "asynchronous" one-shot task runs
// at once and a repeating one, of either kind, on the server's ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskAsynchronously(Plugin plugin) {
		run();
	}

	public void runTaskTimer(Plugin plugin, long delay, long period) {
		plugin.getServer().schedule(this, delay, period);
	}

	public void runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
		runTaskTimer(plugin, delay, period);
	}
}
