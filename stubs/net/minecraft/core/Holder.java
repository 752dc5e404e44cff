// Stand-in for Minecraft's registry holder: a value and its key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public record Holder<T>(ResourceKey<T> key, T value) {
    public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.ofNullable(this.key);
    }
}
