// Stand-in for Minecraft's mob effects that the fog code asks about.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class MobEffects {
    public static final Holder<MobEffect> BLINDNESS = effect("blindness");
    public static final Holder<MobEffect> DARKNESS = effect("darkness");

    private MobEffects() {
    }

    private static Holder<MobEffect> effect(String name) {
        return new Holder<>(ResourceKey.create(Registries.MOB_EFFECT, Identifier.withDefaultNamespace(name)), new MobEffect());
    }
}
