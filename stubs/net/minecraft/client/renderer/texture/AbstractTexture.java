// Stand-in for Minecraft's texture base class: inert.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
}
