// Stand-in for Minecraft's level: client side or not.
package net.minecraft.world.level;

public class Level {
    public boolean isClientSide() {
        return true;
    }
}
