// Stand-in for Minecraft's singleplayer server: only its world folder.
package net.minecraft.client.server;

import java.nio.file.Path;

public record IntegratedServer(Path serverDirectory) {
    public Path getServerDirectory() {
        return this.serverDirectory;
    }
}
