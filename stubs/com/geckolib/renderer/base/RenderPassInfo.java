// Stand-in for GeckoLib's RenderPassInfo: the pose stack and light of one render pass, and the bone-updater callback type.
package com.geckolib.renderer.base;

import com.mojang.blaze3d.vertex.PoseStack;

public record RenderPassInfo(PoseStack poseStack, int packedLight) {
    @FunctionalInterface
    public interface BoneUpdater {
        void updateBones(RenderPassInfo info, BoneSnapshots snapshots);
    }
}
