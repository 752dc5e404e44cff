// Stand-in for Minecraft's vanilla packet: a name and its fields, printed when sent.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
