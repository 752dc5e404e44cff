// Stand-in for Minecraft's singleplayer server: only its world folder.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.world.level.storage.LevelResource;

public record IntegratedServer(Path worldDirectory) {
    public Path getWorldPath(LevelResource resource) {
        return this.worldDirectory.resolve(resource.id());
    }
}
