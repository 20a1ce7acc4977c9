/*
 * Keeps the per-player state in ItemFinder in step with joins and quits, and runs the actual
 * search on sneak. Each sneak toggle flips the player's entry in the sneaked list. When the entry
 * is added, the player gets a fresh location set, and the cube of blocks around them is scanned
 * for inventories holding the type in their main hand, or with a free slot when they hold nothing
 * and have empty search on. Found spots are stored as points that ItemFinder's repeating task
 * draws as particles. When the entry is removed, the set is dropped.
 */
package me.Prinera.ItemFinder;

import java.util.ArrayList;
import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Events implements Listener {
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onJoin(PlayerJoinEvent event) {
		// Each joiner gets a fresh empty location set, so the particle task never reads a stale
		// one. Every joiner also starts with the current max radius, toggled on unless operators force
		// it off, and searching empty chests only while operators force that on.
		ItemFinder.locations.put(event.getPlayer().getName(), new HashSet<Location>());
		if (!ItemFinder.overridePlayerToggle || ItemFinder.forcedToggleOn) ItemFinder.toggled.add(event.getPlayer());
		if (ItemFinder.overrideAirSearch && ItemFinder.forcedAirSearchOn) ItemFinder.searchEmpty.add(event.getPlayer());
		ItemFinder.radii.put(event.getPlayer(), ItemFinder.radius);
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onLeave(PlayerQuitEvent event) {
		// Removing every entry for this player keeps the Player-keyed and name-keyed collections
		// from holding players who have left.
		ItemFinder.locations.remove(event.getPlayer().getName());
		if (ItemFinder.toggled.contains(event.getPlayer())) {
			ItemFinder.toggled.remove(event.getPlayer());
		}
		if (ItemFinder.searchEmpty.contains(event.getPlayer())) {
			ItemFinder.searchEmpty.remove(event.getPlayer());
		}
		ItemFinder.radii.remove(event.getPlayer());
		ItemFinder.sneaked().remove(event.getPlayer().getName());
	}

	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.MONITOR)
	public void onSneak(PlayerToggleSneakEvent event) {
		// A player who stops searching while sneaking still gets the stand-up below.
		if (!ItemFinder.toggled.contains(event.getPlayer()) && !ItemFinder.sneaked().contains(event.getPlayer().getName())) {
			return;
		}
		// Membership flips on every toggle event rather than following whether the player is
		// sneaking at this moment.
		if (ItemFinder.sneaked().contains(event.getPlayer().getName())) {
			ItemFinder.sneaked().remove(event.getPlayer().getName());
			// The name is already out of the sneaked list, so the particle task skips this player
			// and never looks up the removed set.
			ItemFinder.locations.remove(event.getPlayer().getName());
		} else {
			ItemFinder.sneaked().add(event.getPlayer().getName());
			ItemFinder.locations.put(event.getPlayer().getName(), new HashSet<Location>());
		}
		// Only a newly started search goes on to scan.
		if (!ItemFinder.sneaked().contains(event.getPlayer().getName())) {
			return;
		}
		
		Player player = event.getPlayer();
		Location loc = player.getLocation();
		// The box spans radius blocks each way. For example, radius 5 at x=100.3 scans x from 95.3
		// to 105.3, which is 11 columns.
		double xMin = loc.getX() - ItemFinder.radii.get(event.getPlayer());
		double xMax = loc.getX() + ItemFinder.radii.get(event.getPlayer());
		double zMin = loc.getZ() - ItemFinder.radii.get(event.getPlayer());
		double zMax = loc.getZ() + ItemFinder.radii.get(event.getPlayer());
		double yMin = loc.getY() - ItemFinder.radii.get(event.getPlayer());
		double yMax = loc.getY() + ItemFinder.radii.get(event.getPlayer());
		World world = player.getWorld();
		
		// The scan visits (2r+1)^3 positions, so radius 5 checks 11 * 11 * 11 = 1331 blocks each
		// time a search starts.
		for (double x = xMin; x <= xMax; x++) {
			for (double z = zMin; z <= zMax; z++) {
				for (double y = yMin; y <= yMax; y++) {
					Location blockLoc = new Location(world, x, y, z);
					Block block = blockLoc.getBlock();
					// Ender chests are handled on their own, because the inventory searched is the
					// player's own ender chest from getEnderChest, not anything read from the
					// block.
					if (block.getType() == Material.ENDER_CHEST) {
						Inventory e = player.getEnderChest();
						ItemStack i = player.getInventory().getItemInMainHand();
						Location b = block.getLocation();
						// firstEmpty returns -1 when every slot is full, so this matches when the
						// ender chest has at least one free slot and the player is empty-handed
						// with empty search on.
						if ((ItemFinder.searchEmpty.contains(player) && i.getType() == Material.AIR) && e.firstEmpty() != -1 ) {
							// The marker is half a block in on x and z and two blocks above the
							// block's corner.
							ItemFinder.locations.get(player.getName()).add(b.add(0.5, 2, 0.5));
						}
						if (e.contains(event.getPlayer().getInventory().getItemInMainHand().getType())
							&& event.getPlayer().getInventory().getItemInMainHand().getType() != Material.AIR) {
							ItemFinder.locations.get(player.getName()).add(b.add(0.5, 2, 0.5));
						}
					} else {
						Inventory inv = null;
						// Other inventory holders, such as lecterns, are no Container and are skipped.
						if (block.getState() instanceof Container) {
							inv = ((Container) block.getState()).getInventory();
							Location b = block.getLocation();
							ItemStack i = player.getInventory().getItemInMainHand();
							// Matches a container with a free slot when the player is empty-handed
							// with empty search on, or any container holding the held item's type;
							// an empty hand never matches on contents.
							if ((i.getType() == Material.AIR && inv.firstEmpty() != -1 && ItemFinder.searchEmpty.contains(player)) 
									|| (inv.contains(player.getInventory().getItemInMainHand().getType()) 
											&& player.getInventory().getItemInMainHand().getType() != Material.AIR)) {
								
								// Location.add changes b itself, so b is now the block centre, and
								// each neighbour check below starts from a clone of it.
								b = b.add(0.5, 0, 0.5);
								ArrayList<Location> locs = new ArrayList<Location>();
								// Up to six markers are placed, one in each face-adjacent air
								// block; the upward one sits 1.5 above the centre.
								if (b.clone().add(1, 0, 0).getBlock().getType() == Material.AIR) locs.add(b.clone().add(1, 0, 0));
								if (b.clone().subtract(1, 0, 0).getBlock().getType() == Material.AIR) locs.add(b.clone().subtract(1, 0, 0));
								if (b.clone().add(0, 1.5, 0).getBlock().getType() == Material.AIR) locs.add(b.clone().add(0, 1.5, 0));
								if (b.clone().subtract(0, 1, 0).getBlock().getType() == Material.AIR) locs.add(b.clone().subtract(0, 1, 0));
								if (b.clone().add(0, 0, 1).getBlock().getType() == Material.AIR) locs.add(b.clone().add(0, 0, 1));
								if (b.clone().subtract(0, 0, 1).getBlock().getType() == Material.AIR) locs.add(b.clone().subtract(0, 0, 1));
								ItemFinder.locations.get(player.getName()).addAll(locs);
							}
						}
					}
				}
			}
		}
	}
}
