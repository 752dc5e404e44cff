// Stand-in for Minecraft's entity hit.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity) {
        super(entity.position(), Type.ENTITY);
        this.entity = entity;
    }

    public Entity getEntity() {
        return this.entity;
    }
}
