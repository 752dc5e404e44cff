/*
 * Lets the user edit an RGB colour with three draggable sliders and a live preview swatch, then
 * hands the result to the caller. The constructor splits the starting colour into channels. A
 * click picks a slider, drags keep updating that channel, and release ends the drag. Back returns
 * to the parent and discards the edits. Done passes the opaque colour to the callback first and
 * then returns to the parent.
 */
package com.example.emoteselect.client;

import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class ColorPickerScreen extends Screen {
    private final Screen parent;
    private final String title;
    private final IntConsumer apply;
    private int red;
    private int green;
    private int blue;
    /**
     * Slider being dragged: 0 red, 1 green, 2 blue, or -1 for none.
     */
    private int dragging = -1;

    public ColorPickerScreen(Screen parent, String title, int color, IntConsumer apply) {
        super(Component.literal(title));
        this.parent = parent;
        this.title = title;
        this.apply = apply;
        // Alpha bits in the incoming colour are dropped, so 0x3366CC unpacks to red 51, green 102
        // and blue 204.
        red = (color >> 16) & 0xFF;
        green = (color >> 8) & 0xFF;
        blue = color & 0xFF;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float pt) {
        extractTransparentBackground(g);
        int x = (width - 220) / 2;
        int y = (height - 144) / 2;
        g.fillGradient(x, y, x + 220, y + 144, 0xF0070A12, 0xF0182034);
        g.outline(x, y, 220, 144, 0xFF65C7FF);
        g.text(font, title, x + 14, y + 13, 0xFFFFFFFF);
        // Full alpha is forced, so the swatch is drawn opaque.
        int color = 0xFF000000 | (red << 16) | (green << 8) | blue;
        g.fill(x + 14, y + 31, x + 206, y + 52, color);
        g.outline(x + 14, y + 31, 192, 21, 0xFFFFFFFF);
        slider(g, x + 14, y + 65, "R", red, 0xFFFF5555, mx, my, 0);
        slider(g, x + 14, y + 84, "G", green, 0xFF55FF55, mx, my, 1);
        slider(g, x + 14, y + 103, "B", blue, 0xFF5555FF, mx, my, 2);
        button(g, x + 14, y + 122, 92, ClientTranslations.get("common.back"), mx, my);
        button(g, x + 114, y + 122, 92, ClientTranslations.get("common.done"), mx, my);
    }

    private void slider(GuiGraphicsExtractor g, int x, int y, String n, int v, int c, int mx, int my, int i) {
        g.text(font, n + ": " + v, x, y - 1, 0xFFFFFFFF);
        g.fill(x + 28, y + 3, x + 192, y + 7, 0xFF263246);
        // Filled length is the value scaled onto the 164-pixel track that starts 28 pixels in, so
        // 255 fills all 164 pixels and 128 fills 82.
        g.fill(x + 28, y + 3, x + 28 + Math.round(v / 255.0f * 164), y + 7, c);
        int k = x + 28 + Math.round(v / 255.0f * 164);
        g.fill(k - 2, y, k + 3, y + 10, 0xFFFFFFFF);
    }

    private void button(GuiGraphicsExtractor g, int x, int y, int w, String s, int mx, int my) {
        boolean h = inside(mx, my, x, y, w, 16);
        g.fill(x, y, x + w, y + 16, h ? 0xEE263246 : 0xCC171C29);
        g.outline(x, y, w, 16, h ? 0xFFFFFFFF : 0xFF65C7FF);
        g.centeredText(font, s, x + w / 2, y + 4, 0xFFFFFFFF);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        // Only the left button works the buttons and sliders, so a drag can only start from a left
        // click.
        if (event.button() != 0) {
            return super.mouseClicked(event, repeated);
        }
        int x = (width - 220) / 2;
        int y = (height - 144) / 2;
        if (inside(event.x(), event.y(), x + 14, y + 122, 92, 16)) {
            Minecraft.getInstance().gui.setScreen(parent);
            return true;
        }
        if (inside(event.x(), event.y(), x + 114, y + 122, 92, 16)) {
            // Done calls the callback before returning to the parent, and Back never calls it.
            apply.accept(color());
            Minecraft.getInstance().gui.setScreen(parent);
            return true;
        }
        // Starting a drag also sets the channel at once, so a plain click jumps the knob to the
        // pointer.
        dragging = sliderAt(event.x(), event.y(), x, y);
        if (dragging >= 0) {
            set(event.x(), x);
            return true;
        }
        return super.mouseClicked(event, repeated);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragging >= 0) {
            set(event.x(), (width - 220) / 2);
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // A release of any button ends a drag.
        dragging = -1;
        return super.mouseReleased(event);
    }

    private int sliderAt(double mx, double my, int x, int y) {
        for (int i = 0; i < 3; i++) {
            // Rows are 19 pixels apart from y+65, and each hit box is the 164-pixel track at 12
            // pixels tall, matching the drawn rows.
            if (inside(mx, my, x + 42, y + 65 + i * 19, 164, 12)) {
                return i;
            }
        }
        return -1;
    }

    private void set(double mx, int x) {
        // Pointer x is clamped to 0..1 across the track before scaling to 0..255, so dragging past
        // either end pins the value; 82 pixels in gives 127.5, which rounds to 128.
        int v = (int) Math.round(Math.max(0, Math.min(1, (mx - (x + 42)) / 164.0)) * 255);
        if (dragging == 0) {
            red = v;
        } else if (dragging == 1) {
            green = v;
        } else {
            blue = v;
        }
    }

    private int color() {
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().gui.setScreen(parent);
    }
}
