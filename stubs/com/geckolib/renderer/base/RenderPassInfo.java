// Stand-in for GeckoLib's RenderPassInfo: one render pass, and the bone-updater callback type.
package com.geckolib.renderer.base;

public record RenderPassInfo() {
    @FunctionalInterface
    public interface BoneUpdater {
        void updateBones(RenderPassInfo info, BoneSnapshots snapshots);
    }
}
