// Stand-in for Minecraft's renderer that carries render layers.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<S, M> {
    M getModel();
}
