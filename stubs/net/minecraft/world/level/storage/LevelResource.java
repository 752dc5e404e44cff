// Stand-in for Minecraft's name of a place inside a world's folder: only the folder itself.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
}
