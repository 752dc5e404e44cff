// Stand-in for Minecraft's arrow: who shot it.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class AbstractArrow extends Entity {
    private final Entity owner;

    public AbstractArrow(Level level, Entity owner) {
        super(level, "Arrow");
        this.owner = owner;
    }

    public Entity getOwner() {
        return this.owner;
    }
}
