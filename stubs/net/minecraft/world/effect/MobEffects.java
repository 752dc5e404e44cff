// Stand-in for Minecraft's mob effects that the fog code asks about.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class MobEffects {
    public static final Holder<MobEffect> BLINDNESS = effect("blindness", 0x1F1F23);
    public static final Holder<MobEffect> DARKNESS = effect("darkness", 0x292721);

    private MobEffects() {
    }

    private static Holder<MobEffect> effect(String name, int color) {
        return new Holder<>(ResourceKey.create(Registries.MOB_EFFECT, Identifier.withDefaultNamespace(name)), new MobEffect(color));
    }
}
