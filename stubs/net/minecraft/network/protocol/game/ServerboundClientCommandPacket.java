// Stand-in for Minecraft's client command packet (respawn, request statistics).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundClientCommandPacket(Action action) implements Packet<Object> {
    public enum Action {
        PERFORM_RESPAWN,
        REQUEST_STATS
    }
}
