// Stand-in for Minecraft's registries of a level: the biomes of the stand-in world.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public class RegistryAccess {
    private final Registry<Biome> biomes = new Registry<>();

    public RegistryAccess() {
        for (String biome : new String[] {"plains", "forest", "desert", "taiga", "swamp", "jungle", "savanna", "ocean", "river",
                "snowy_plains", "nether_wastes", "the_end"}) {
            this.biomes.register(Identifier.withDefaultNamespace(biome), new Biome());
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        // Only the biome registry exists here and any other key gives empty, while a real level's
        // registry access holds many registries.
        return key.equals(Registries.BIOME) ? Optional.of((Registry<T>) this.biomes) : Optional.empty();
    }
}
