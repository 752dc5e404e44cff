// Stand-in for Minecraft's TNT minecart.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class MinecartTNT extends Entity {
    public MinecartTNT(Level level) {
        super(level, "Minecart with TNT");
    }
}
