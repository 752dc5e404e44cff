// Stand-in for Minecraft's connection: vanilla packets and commands are printed as "sent ..."; the player list is the level's players.
package net.minecraft.client.multiplayer;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.protocol.Packet;

public class ClientPacketListener {
    private final Minecraft client;

    public ClientPacketListener(Minecraft client) {
        this.client = client;
    }

    public void send(Packet<?> packet) {
        // Packets are only printed with toString, never sent.
        System.out.println("sent minecraft:" + packet.getClass().getSimpleName() + " " + packet);
    }

    public void sendCommand(String command) {
        System.out.println("sent minecraft:chat_command " + command);
    }

    public PlayerInfo getPlayerInfo(String name) {
        for (AbstractClientPlayer player : this.client.level.players()) {
            String playerName = player.getName().getString();
            if (playerName.equals(name)) {
                // Profiles get the offline-mode UUID derived from the name.
                return new PlayerInfo(new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8)), playerName));
            }
        }
        return null;
    }
}
