// Stand-in for Minecraft's texture from an in-memory image: inert.
package net.minecraft.client.renderer.texture;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    public DynamicTexture(Supplier<String> label, NativeImage image) {
    }

    /**
     * Uploads nothing, unlike Minecraft, which sends the image to the GPU.
     */
    public void upload() {
    }
}
