// Stand-in for Fabric API's render layer registration: asked once for each entity renderer the game creates.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

public interface LivingEntityRenderLayerRegistrationCallback {
    Event<LivingEntityRenderLayerRegistrationCallback> EVENT = new Event<>();

    void registerRenderLayers(RenderLayerParent<?, ?> entityRenderer, RegistrationHelper registrationHelper);

    interface RegistrationHelper {
        void register(RenderLayer<?, ?> layer);
    }
}
