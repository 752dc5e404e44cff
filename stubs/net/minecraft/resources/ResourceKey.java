// Stand-in for Minecraft's registry key: a registry name and an id.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    public static <T> ResourceKey<T> create(ResourceKey<?> registry, Identifier id) {
        return new ResourceKey<>(registry.identifier(), id);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + this.registry + " / " + this.identifier + "]";
    }
}
