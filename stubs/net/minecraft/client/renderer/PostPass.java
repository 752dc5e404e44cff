// Stand-in for Minecraft's post-processing pass: its custom uniform buffers (mixin target).
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.framegraph.FrameGraphBuilder;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.ResourceHandle;
import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.resources.Identifier;

public class PostPass {
    private final Map<String, GpuBuffer> customUniforms = new HashMap<>();

    /**
     * Only sets up the uniform buffers here.
     */
    public PostPass(Map<String, java.nio.ByteBuffer> uniforms) {
        for (Map.Entry<String, java.nio.ByteBuffer> uniform : uniforms.entrySet()) {
            String name = uniform.getKey();
            this.customUniforms.put(name, RenderSystem.getDevice().createBuffer(() -> name, GpuBuffer.USAGE_UNIFORM, uniform.getValue()));
        }
    }

    /**
     * Does nothing in this stub, while Minecraft's adds the pass to the frame graph.
     */
    public void addToFrame(FrameGraphBuilder frameGraphBuilder, Map<Identifier, ResourceHandle<RenderTarget>> targets,
                           GpuBufferSlice projectionMatrix) {
    }
}
