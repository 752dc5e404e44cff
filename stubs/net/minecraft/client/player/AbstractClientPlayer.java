// Stand-in for Minecraft's client-side player: its skin.
package net.minecraft.client.player;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(Level level, String name) {
        super(level, name);
    }

    public PlayerSkin getSkin() {
        // Every player gets the default Steve texture here.
        return new PlayerSkin(new PlayerSkin.Texture(Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png")));
    }

    public record PlayerSkin(Texture body) {
        public record Texture(Identifier texturePath) {
        }
    }
}
