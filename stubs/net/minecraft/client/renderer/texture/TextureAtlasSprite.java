// Stand-in for Minecraft's atlas sprite: inert.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
