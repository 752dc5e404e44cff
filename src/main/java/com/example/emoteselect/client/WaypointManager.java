/*
 * Each tick call adds one death waypoint at the player's block position when the player turns
 * dead, using wasDead to notice the change. While the player is alive, it removes nearby death
 * waypoints in the current dimension. Losing the player or level resets the state.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;

public final class WaypointManager {
	private static boolean wasDead;

	private WaypointManager() {
	}

	public static void tick(Minecraft client) {
		if (client.player == null || client.level == null) {
			// Reset so a death seen right after rejoining counts as a new one.
			wasDead = false;
			return;
		}

		String dimension = client.level.dimension().identifier().toString();
		boolean dead = client.player.isDeadOrDying();
		if (dead && !wasDead) {
			EmoteSelectPreferences.addWaypoint(
					"death",
					0xFFFF3333,
					dimension,
					client.player.getBlockX(),
					client.player.getBlockY(),
					client.player.getBlockZ(),
					true
			);
		}
		wasDead = dead;

		// Cleanup runs only while alive, so the new death waypoint stays until respawn.
		if (!dead) {
			EmoteSelectPreferences.removeNearbyDeathWaypoints(
					dimension,
					client.player.getX(),
					client.player.getY(),
					client.player.getZ()
			);
		}
	}
}
