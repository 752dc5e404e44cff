// Stand-in for Minecraft's texture manager: keeps the registered textures.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public void register(Identifier id, AbstractTexture texture) {
        this.textures.put(id, texture);
    }

    /**
     * Only forgets the entry, while Minecraft's also closes the texture.
     */
    public void release(Identifier id) {
        this.textures.remove(id);
    }
}
