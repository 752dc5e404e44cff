// Stand-in for Minecraft's component contents: what a component says by itself.
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();
}
