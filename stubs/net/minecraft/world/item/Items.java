// Stand-in for Minecraft's item constants.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("air"));
    public static final Item MAP = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("map"));

    private Items() {
    }
}
