/*
 * Makes the custom uniform buffers of post-processing passes writable and refreshes the
 * ColorAdjustConfig buffer with the current color settings each time a pass is added to the frame
 * graph. The buffers are created in the pass constructor, so the usage change there is what allows
 * the later writeToBuffer. Passes without that uniform are left untouched.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.EmoteSelectPreferences;
import com.example.emoteselect.client.UiWidget;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.framegraph.FrameGraphBuilder;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.ResourceHandle;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;

import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.Identifier;

import org.lwjgl.system.MemoryStack;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/*
 * Die eigenen Uniform-Puffer der Post Passes beschreibbar machen und sie
 * direkt vor dem Einreihen in den Frame-Graphen mit den Farbeinstellungen füllen.
 */
@Mixin(PostPass.class)
public abstract class PostPassVisualUniformMixin {
    @Shadow
    @Final
    private Map<String, GpuBuffer> customUniforms;

    /**
     * Targets the usage argument of the createBuffer calls made in the constructor. ORing in
     * USAGE_COPY_DST keeps every existing flag and adds permission to copy data into the buffer.
     */
    @ModifyArg(
            method = "<init>",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/systems/GpuDevice;createBuffer(Ljava/util/function/Supplier;ILjava/nio/ByteBuffer;)Lcom/mojang/blaze3d/buffers/GpuBuffer;"
            ),
            index = 1
    )
    private int emoteselect$makeCustomUniformsWritable(int usage) {
        return usage | GpuBuffer.USAGE_COPY_DST;
    }

    @Inject(method = "addToFrame", at = @At("HEAD"))
    private void emoteselect$updateVisualUniforms(
            FrameGraphBuilder frameGraphBuilder,
            Map<Identifier, ResourceHandle<RenderTarget>> targets,
            GpuBufferSlice projectionMatrix,
            CallbackInfo ci
    ) {
        // Looks the buffer up by uniform block name; null means this pass has no such block.
        GpuBuffer color = customUniforms.get("ColorAdjustConfig");

        if (color != null) {
            updateColorAdjust(color);
        }
    }

    private static void updateColorAdjust(GpuBuffer buffer) {
        // Alle Farb-Regler zusammenfassen: Hue, Sättigung, Helligkeit, Kontrast.
        // Damit können sie gemeinsam ein- und ausgeschaltet werden.
        float hue = EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.COLOR_SATURATION.id())
                ? EmoteSelectPreferences.colorSaturationHue() : 0.0f;
        float saturation = EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.COLOR_SATURATION.id())
                ? EmoteSelectPreferences.colorSaturationSaturation() : 1.0f;
        float brightness = EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.COLOR_SATURATION.id())
                ? EmoteSelectPreferences.colorSaturationBrightness() : 1.0f;
        float contrast = EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.COLOR_SATURATION.id())
                ? EmoteSelectPreferences.colorSaturationContrast() : 1.0f;

        // Std140Builder reserves 16 bytes, exactly four 4-byte floats. The write order of hue,
        // saturation, brightness and contrast must match the uniform block layout. The stack
        // allocation is released when the try block ends.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            RenderSystem.getDevice()
                    .createCommandEncoder()
                    .writeToBuffer(
                            buffer.slice(),
                            Std140Builder.onStack(stack, 16)
                                    .putFloat(hue)
                                    .putFloat(saturation)
                                    .putFloat(brightness)
                                    .putFloat(contrast)
                                    .get()
                    );
        }
    }
}
