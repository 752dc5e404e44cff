// Stand-in for Minecraft's block face direction.
package net.minecraft.core;

public enum Direction {
    UP
}
