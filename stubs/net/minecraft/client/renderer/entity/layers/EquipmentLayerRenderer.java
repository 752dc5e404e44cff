// Stand-in for Minecraft's equipment layer renderer: submits an armor piece's layer and its trim with their colours (mixin target).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class EquipmentLayerRenderer {
    private static final Identifier TRIM = Identifier.withDefaultNamespace("trims/entity/humanoid/coast");

    public void renderLayers(ItemStack stack, PoseStack poseStack, SubmitNodeCollector collector, int light, Identifier texture) {
        submitLayer(poseStack, collector, light, texture, 0xFFFFFFFF);
        submitLayer(poseStack, collector, light, TRIM, 0xFFFFFFFF);
    }

    private void submitLayer(PoseStack poseStack, SubmitNodeCollector collector, int light, Identifier texture, int color) {
    }
}
