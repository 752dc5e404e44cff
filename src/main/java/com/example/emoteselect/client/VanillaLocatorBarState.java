package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;

public final class VanillaLocatorBarState {
    private VanillaLocatorBarState() {
    }

    // Like the vanilla locator bar: players can be shown once the level holds anyone besides the local player.
    public static boolean playersAvailable() {
        Minecraft client = Minecraft.getInstance();
        return client.level != null && client.level.players().stream().anyMatch(player -> player != client.player);
    }
}
