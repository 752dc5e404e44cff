// Stand-in for Minecraft's item renderer: an item and its enchantment glint with the glint's tint and scroll speed (mixin target).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;

public class ItemRenderer {
    public static void renderItem(PoseStack poseStack, SubmitNodeCollector collector, int light, boolean foil) {
        if (foil) {
            submitGlint(poseStack, collector, 0xFFFFFFFF, 1.0F);
        }
    }

    private static void submitGlint(PoseStack poseStack, SubmitNodeCollector collector, int color, float speed) {
    }
}
