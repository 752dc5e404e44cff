// Stand-in for Minecraft's interaction result.
package net.minecraft.world;

public enum InteractionResult {
    FAIL,
    PASS
}
