// Stand-in for Minecraft's 2D draw sink: drawing is inert, but every text is recorded (transformed by the pose) so a frame can be printed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    public record DrawnText(String text, int x, int y, int color) {
    }

    private final int width;
    private final int height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<DrawnText> texts = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public List<DrawnText> texts() {
        return this.texts;
    }

    public int guiWidth() {
        return this.width;
    }

    public int guiHeight() {
        return this.height;
    }

    public Matrix3x2fStack pose() {
        return this.pose;
    }

    public void text(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        // The shadow flag is ignored and nothing is drawn; only the text, its pose-transformed
        // position and colour are recorded.
        Vector2f at = this.pose.transformPosition(new Vector2f(x, y));
        this.texts.add(new DrawnText(text, Math.round(at.x), Math.round(at.y), color));
    }

    public void centeredText(Font font, String text, int centerX, int y, int color) {
        text(font, text, centerX - font.width(text) / 2, y, color);
    }

    /**
     * Empty here, as are the other fills, outlines, blits, item and tooltip calls: nothing is
     * drawn.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
    }

    public void outline(int x, int y, int width, int height, int color) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
    }

    public void item(ItemStack stack, int x, int y) {
    }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
    }
}
