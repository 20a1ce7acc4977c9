// Stand-in for the Bukkit API: when a handler runs among others.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, MONITOR
}
