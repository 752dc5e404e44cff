/*
 * Draws a centred 230 by 142 panel for the custom glint widget, with an on/off toggle, a speed
 * slider, a colour swatch and a button that opens a colour picker. Rendering and each mouse
 * handler recompute the panel origin from the current screen size using the same offsets, so the
 * hit boxes in mouseClicked and mouseDragged must stay aligned with the positions drawn in
 * extractRenderState. The screen keeps no state of its own: it reads and writes
 * EmoteSelectPreferences directly, and closing it opens a new UiSettingsScreen.
 */
package com.example.emoteselect.client;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class CustomGlintScreen extends Screen {
    protected CustomGlintScreen() {
        super(Component.literal(ClientTranslations.get("custom_glint.title")));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        // Integer division centres the panel. On a screen narrower than 230 pixels, x becomes
        // negative and the panel is clipped on the left.
        int x = (width - 230) / 2;
        int y = (height - 142) / 2;
        graphics.fillGradient(x, y, x + 230, y + 142, 0xf0070a12, 0xf0182034);
        graphics.outline(x, y, 230, 142, 0xff65c7ff);
        graphics.text(font, ClientTranslations.get("custom_glint.title"), x + 16, y + 14, 0xffffffff);
        graphics.text(font, ClientTranslations.get("custom_glint.subtitle"), x + 16, y + 30, 0xff9aa8c7);
        button(graphics, x + 16, y + 53, 198,
                ClientTranslations.get("custom_glint.enabled", onOff(EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.CUSTOM_GLINT.id()))), mouseX, mouseY);
        graphics.text(font, ClientTranslations.get("custom_glint.speed"), x + 16, y + 82, 0xffffffff);
        int sx = x + 16;
        int sy = y + 99;
        int sw = 198;
        graphics.fill(sx, sy, sx + sw, sy + 5, 0xff3b4660);
        // Maps the speed range 0.25 to 4.0 onto the 198-pixel track. For example, speed 1.0 gives
        // 0.75 / 3.75 * 198 = 39.6, which rounds to 40, placing the knob at sx + 40.
        int knob = sx + Math.round((EmoteSelectPreferences.glintSpeed() - 0.25f) / 3.75f * sw);
        graphics.fill(sx, sy, knob, sy + 5, 0xff65c7ff);
        // The knob is 7 pixels wide and 11 tall, overhanging the 5-pixel track by 3 pixels above
        // and below.
        graphics.fill(knob - 3, sy - 3, knob + 4, sy + 8, 0xffffffff);
        graphics.text(font, String.format(Locale.ROOT, "%.2fx", EmoteSelectPreferences.glintSpeed()), x + 166, y + 82, 0xffb8c7e6);
        // The swatch is filled with the stored colour as a raw ARGB int, so a colour whose alpha
        // is zero shows as empty.
        graphics.fill(x + 16, y + 118, x + 40, y + 136, EmoteSelectPreferences.glintColor());
        graphics.outline(x + 16, y + 118, 24, 18, 0xffffffff);
        button(graphics, x + 48, y + 118, 166, ClientTranslations.get("common.color"), mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        // Only the left button (0) is handled here; any other button goes straight to Screen.
        if (event.button() != 0) {
            return super.mouseClicked(event, repeated);
        }
        int x = (width - 230) / 2;
        int y = (height - 142) / 2;
        if (inside(event.x(), event.y(), x + 16, y + 53, 198, 18)) {
            EmoteSelectPreferences.toggleUiWidget(UiWidget.CUSTOM_GLINT.id());
            return true;
        }
        // The click box spans y+94 to y+110, taller than the 5-pixel track so it is easier to hit.
        if (inside(event.x(), event.y(), x + 16, y + 94, 198, 16)) {
            setSpeed(event.x(), x + 16);
            return true;
        }
        // This box runs 198 pixels from x+16, so it covers the swatch, the gap after it and the
        // colour button; clicking any of them opens the picker.
        if (inside(event.x(), event.y(), x + 16, y + 118, 198, 18)) {
            // Passes this screen as the picker's parent and setGlintColor as the callback that
            // stores the chosen colour.
            Minecraft.getInstance().gui.setScreen(new ColorPickerScreen(this, ClientTranslations.get("custom_glint.color_title"),
                    EmoteSelectPreferences.glintColor(), EmoteSelectPreferences::setGlintColor));
            return true;
        }
        return super.mouseClicked(event, repeated);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        // The button is not checked here, so dragging with any button inside the slightly taller
        // y+91 to y+113 box changes the speed.
        int x = (width - 230) / 2;
        int y = (height - 142) / 2;
        if (inside(event.x(), event.y(), x + 16, y + 91, 198, 22)) {
            setSpeed(event.x(), x + 16);
            return true;
        }
        return super.mouseDragged(event, dx, dy);
    }

    private void setSpeed(double mouseX, int x) {
        // Inverse of the knob mapping: the pointer's fraction along the track is clamped to 0..1,
        // then scaled. A pointer 99 pixels along gives 0.5, and 0.25 + 0.5 * 3.75 = 2.125.
        EmoteSelectPreferences.setGlintSpeed(0.25f + (float) Math.max(0.0, Math.min(1.0, (mouseX - x) / 198.0)) * 3.75f);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        // Closing builds a new settings screen instead of returning to whichever screen opened
        // this one.
        Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
    }

    private void button(GuiGraphicsExtractor graphics, int x, int y, int w, String text, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, w, 18);
        graphics.fill(x, y, x + w, y + 18, hovered ? 0xee263246 : 0xcc171c29);
        graphics.outline(x, y, w, 18, hovered ? 0xffffffff : 0xff65c7ff);
        graphics.centeredText(font, text, x + w / 2, y + 5, 0xffffffff);
    }

    /**
     * The test is half-open, so the right and bottom edges are excluded and two adjacent boxes
     * never both claim the same pixel.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseY >= y && mouseX < x + w && mouseY < y + h;
    }

    private static String onOff(boolean value) {
        return ClientTranslations.get(value ? "common.on" : "common.off");
    }
}
