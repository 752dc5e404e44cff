// Stand-in for Minecraft's tab-list entry of an online player.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

public record PlayerInfo(GameProfile profile) {
    public GameProfile getProfile() {
        return this.profile;
    }
}
