/*
 * Edits the colour-adjustment settings held in EmoteSelectPreferences: an on/off toggle for the
 * colour saturation widget, four sliders for hue, saturation, brightness and contrast, and reset
 * and back buttons. The screen keeps no values of its own besides the slider being dragged. Every
 * frame reads the current values from the preferences, so toggling, resetting or dragging shows at
 * once. A left click selects a slider and sets it immediately, drags keep writing to that slider,
 * and release ends the drag. Back and closing both open a new settings screen.
 */
package com.example.emoteselect.client;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class ColorSaturationSettingsScreen extends Screen {
    /**
     * Index of the slider being dragged, from 0 for hue to 3 for contrast, or -1 when none.
     */
    private int dragging = -1;

    protected ColorSaturationSettingsScreen() {
        super(Component.literal(ClientTranslations.get("color_saturation.title")));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        int x = (width - 244) / 2;
        int y = (height - 184) / 2;
        graphics.fillGradient(x, y, x + 244, y + 184, 0xF0070A12, 0xF0182034);
        graphics.outline(x, y, 244, 184, 0xFF65C7FF);
        graphics.text(font, ClientTranslations.get("color_saturation.title"), x + 14, y + 13, 0xFFFFFFFF);

        button(graphics, x + 14, y + 34, 216, ClientTranslations.get("color_saturation.enabled",
                onOff(EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.COLOR_SATURATION.id()))), mouseX, mouseY);
        // The min and max passed to each slider must match the ranges in setSlider, or the drawn
        // knob would not sit where the pointer put the value.
        slider(graphics, x + 14, y + 64, 0, ClientTranslations.get("color_saturation.hue"),
                EmoteSelectPreferences.colorSaturationHue(), -1.0f, 1.0f);
        slider(graphics, x + 14, y + 88, 1, ClientTranslations.get("color_saturation.saturation"),
                EmoteSelectPreferences.colorSaturationSaturation(), 0.0f, 2.0f);
        slider(graphics, x + 14, y + 112, 2, ClientTranslations.get("color_saturation.brightness"),
                EmoteSelectPreferences.colorSaturationBrightness(), 0.02f, 2.0f);
        slider(graphics, x + 14, y + 136, 3, ClientTranslations.get("color_saturation.contrast"),
                EmoteSelectPreferences.colorSaturationContrast(), 0.0f, 2.0f);
        button(graphics, x + 14, y + 160, 104, ClientTranslations.get("common.reset"), mouseX, mouseY);
        button(graphics, x + 126, y + 160, 104, ClientTranslations.get("common.back"), mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        // Only the left button acts here; other buttons go to the default handling.
        if (event.button() != 0) {
            return super.mouseClicked(event, repeated);
        }
        int x = (width - 244) / 2;
        int y = (height - 184) / 2;
        if (inside(event.x(), event.y(), x + 14, y + 34, 216, 18)) {
            EmoteSelectPreferences.toggleUiWidget(UiWidget.COLOR_SATURATION.id());
            return true;
        }
        if (inside(event.x(), event.y(), x + 14, y + 160, 104, 18)) {
            EmoteSelectPreferences.resetColorSaturation();
            return true;
        }
        if (inside(event.x(), event.y(), x + 126, y + 160, 104, 18)) {
            Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
            return true;
        }
        dragging = sliderAt(event.x(), event.y(), x, y);
        if (dragging >= 0) {
            // The track's left edge is x+14, the same edge used for drawing.
            setSlider(dragging, event.x(), x + 14);
            return true;
        }
        return super.mouseClicked(event, repeated);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragging >= 0) {
            // The track's left edge is recomputed from the current width, as in mouseClicked.
            setSlider(dragging, event.x(), (width - 244) / 2 + 14);
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override public boolean mouseReleased(MouseButtonEvent event) { dragging = -1; return super.mouseReleased(event); }

    @Override public void onClose() { Minecraft.getInstance().gui.setScreen(new UiSettingsScreen()); }
    @Override public boolean isPauseScreen() { return false; }

    private void slider(GuiGraphicsExtractor graphics, int x, int y, int index, String label, float value, float min, float max) {
        // The label sits 9 pixels above the row, outside the slider's hit box, and shows two
        // decimals in the root locale, so the decimal separator is always a dot.
        graphics.text(font, label + ": " + String.format(Locale.ROOT, "%.2f", value), x, y - 9, 0xFFFFFFFF);
        graphics.fill(x, y + 5, x + 216, y + 9, 0xFF3B4660);
        // Knob position is the value's fraction of its range across the 216-pixel track;
        // brightness 1.01 in 0.02..2 gives 0.99/1.98 = 0.5, so the knob is 108 pixels in.
        int knob = x + Math.round((value - min) / (max - min) * 216);
        graphics.fill(x, y + 5, knob, y + 9, 0xFF65C7FF);
        graphics.fill(knob - 3, y + 2, knob + 4, y + 12, 0xFFFFFFFF);
    }

    private int sliderAt(double mouseX, double mouseY, int x, int y) {
        for (int i = 0; i < 4; i++) {
            // Rows are 24 pixels apart from y+64, and each 16-pixel-tall box covers the track and
            // knob but not the label above.
            if (inside(mouseX, mouseY, x + 14, y + 64 + i * 24, 216, 16)) {
                return i;
            }
        }
        return -1;
    }

    private void setSlider(int index, double mouseX, int sliderX) {
        // The pointer becomes a clamped 0..1 fraction, and each case scales it into that slider's
        // range; at halfway this gives hue 0.0, saturation 1.0, brightness 1.01 and contrast 1.0.
        float normal = (float) Math.max(0.0, Math.min(1.0, (mouseX - sliderX) / 216.0));
        switch (index) {
            case 0 -> EmoteSelectPreferences.setColorSaturationHue(-1.0f + normal * 2.0f);
            case 1 -> EmoteSelectPreferences.setColorSaturationSaturation(normal * 2.0f);
            // Brightness bottoms out at 0.02 instead of zero, matching the minimum used when
            // drawing.
            case 2 -> EmoteSelectPreferences.setColorSaturationBrightness(0.02f + normal * 1.98f);
            case 3 -> EmoteSelectPreferences.setColorSaturationContrast(normal * 2.0f);
        }
    }

    private void button(GuiGraphicsExtractor graphics, int x, int y, int width, String text, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, 18);
        graphics.fill(x, y, x + width, y + 18, hovered ? 0xEE263246 : 0xCC171C29);
        graphics.outline(x, y, width, 18, hovered ? 0xFFFFFFFF : 0xFF65C7FF);
        graphics.centeredText(font, text, x + width / 2, y + 5, 0xFFFFFFFF);
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /**
     * Gives the translated on or off label for a boolean setting.
     */
    private static String onOff(boolean value) {
        return ClientTranslations.get(value ? "common.on" : "common.off");
    }
}
