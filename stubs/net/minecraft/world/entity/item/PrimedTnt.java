// Stand-in for Minecraft's primed TNT entity.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    public PrimedTnt(Level level) {
        super(level, "Primed TNT");
    }
}
