// Stand-in for Minecraft's living entity renderer: the model tint and the hurt overlay (mixin target).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;

public abstract class LivingEntityRenderer<S extends LivingEntityRenderState> {
    protected int getModelTint(S state) {
        return 0xFFFFFFFF;
    }

    public static int getOverlayCoords(LivingEntityRenderState state, float whiteOverlayProgress) {
        return OverlayTexture.pack(OverlayTexture.u(whiteOverlayProgress), OverlayTexture.v(state.hasRedOverlay));
    }
}
