// Stand-in for Minecraft's world render submission collector: drawing is inert, but every submitted text is recorded so a frame can be printed.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;

public class SubmitNodeCollector {
    private final List<String> texts = new ArrayList<>();

    public List<String> texts() {
        return this.texts;
    }

    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
                           Font.DisplayMode displayMode, int light, int color, int backgroundColor, int outlineColor) {
        // Only recorded; Minecraft queues the text for drawing.
        this.texts.add(text.text());
    }
}
