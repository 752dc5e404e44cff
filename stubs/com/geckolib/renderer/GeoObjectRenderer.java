// Stand-in for GeckoLib's GeoObjectRenderer: a render pass advances the instance's controllers and lets the caller pose the bones; drawing is inert.
package com.geckolib.renderer;

import com.geckolib.animatable.SingletonGeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;

public class GeoObjectRenderer<T extends SingletonGeoAnimatable, O> {
    protected final GeoModel<T> model;

    public GeoObjectRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public long getInstanceId(T animatable, O relatedObject) {
        return animatable.hashCode();
    }

    public void performRenderPass(T animatable, O relatedObject, PoseStack poseStack, SubmitNodeCollector renderTasks,
                                  CameraRenderState cameraState, int packedLight, float partialTick,
                                  RenderPassInfo.BoneUpdater boneUpdater) {
        animatable.getAnimatableInstanceCache().getManagerForId(getInstanceId(animatable, relatedObject))
                .getAnimationControllers().values().forEach(controller -> controller.process(partialTick));
        // The bone updater gets an empty snapshot set here, so its ifPresent calls never run;
        // GeckoLib passes the loaded model's bones.
        boneUpdater.updateBones(new RenderPassInfo(), new BoneSnapshots());
    }
}
