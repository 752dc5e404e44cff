// Stand-in for Minecraft's attack range component: the reach of an item.
package net.minecraft.world.item.component;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public record AttackRange(float maxReach) {
    public boolean isInRange(LivingEntity attacker, Vec3 target) {
        return attacker.position().distanceToSqr(target) <= this.maxReach * this.maxReach;
    }
}
