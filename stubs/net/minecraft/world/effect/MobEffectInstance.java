// Stand-in for Minecraft's active mob effect: the effect and its remaining ticks (-1 infinite).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public record MobEffectInstance(Holder<MobEffect> effect, int duration) {
    public int getDuration() {
        return this.duration;
    }

    public String getDescriptionId() {
        return "effect." + this.effect.key().identifier().getNamespace() + "." + this.effect.key().identifier().getPath();
    }
}
