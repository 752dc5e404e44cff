// Stand-in for Minecraft's multiplayer server entry.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String ip;
}
