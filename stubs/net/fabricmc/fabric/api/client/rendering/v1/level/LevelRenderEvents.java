// Stand-in for Fabric API's level render events: world-space submits after the entities of a frame.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import com.mojang.blaze3d.vertex.PoseStack;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;

public final class LevelRenderEvents {
    public static final Event<AfterEntities> AFTER_ENTITIES = new Event<>();

    private LevelRenderEvents() {
    }

    public interface AfterEntities {
        void afterEntities(LevelRenderContext context);
    }

    public record LevelRenderContext(PoseStack poseStack, LevelRenderState levelState, SubmitNodeCollector submitNodeCollector) {
    }
}
