/*
 * Returns the translated death label for death waypoints, otherwise the waypoint's stored name.
 */
package com.example.emoteselect.client;

public final class WaypointLabels {
	private WaypointLabels() {
	}

	public static String displayName(EmoteSelectPreferences.Waypoint waypoint) {
		if (waypoint.death()) {
			return ClientTranslations.get("waypoints.death");
		}
		return waypoint.name();
	}
}
