/*
 * Provides a small panel for the block outline widget: an on/off toggle, a rainbow toggle, a width
 * slider, a color swatch that opens a color picker, and a reset button. Every value is read from
 * and written straight to EmoteSelectPreferences, so the panel holds no state of its own. Drawing
 * and click handling each work out the same 220x150 layout centered on the screen, and their
 * offsets must match. Closing returns to the UI settings screen.
 */
package com.example.emoteselect.client;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class BlockOutlineSettingsScreen extends Screen {
    protected BlockOutlineSettingsScreen() {
        super(Component.literal(ClientTranslations.get("block_outline.title")));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.extractTransparentBackground(graphics);
        int x = (this.width - 220) / 2;
        int y = (this.height - 150) / 2;
        graphics.fillGradient(x, y, x + 220, y + 150, 0xF0070A12, 0xF0182034);
        graphics.outline(x, y, 220, 150, 0xFF65C7FF);
        graphics.text(this.font, ClientTranslations.get("block_outline.title"), x + 14, y + 13, 0xFFFFFFFF);
        button(graphics, x + 14, y + 36, 192, ClientTranslations.get("block_outline.enabled", onOff(EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.BLOCK_OUTLINE.id()))), mouseX, mouseY);
        button(graphics, x + 14, y + 58, 192, ClientTranslations.get("block_outline.rainbow", onOff(EmoteSelectPreferences.blockOutlineRainbow())), mouseX, mouseY);
        // The width is shown with one decimal place and Locale.ROOT, so the separator does not
        // depend on the system locale.
        graphics.text(this.font, ClientTranslations.get("block_outline.width", String.format(Locale.ROOT, "%.1f", EmoteSelectPreferences.blockOutlineWidth())), x + 14, y + 82, 0xFFFFFFFF);
        slider(graphics, x + 14, y + 96, mouseX, mouseY);
        graphics.fill(x + 14, y + 108, x + 38, y + 126, EmoteSelectPreferences.blockOutlineColor());
        graphics.outline(x + 14, y + 108, 24, 18, 0xFFFFFFFF);
        button(graphics, x + 46, y + 108, 160, ClientTranslations.get("common.color"), mouseX, mouseY);
        button(graphics, x + 14, y + 132, 192, ClientTranslations.get("common.reset"), mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        if (event.button() != 0) {
            return super.mouseClicked(event, repeated);
        }
        int x = (this.width - 220) / 2;
        int y = (this.height - 150) / 2;
        if (inside(event.x(), event.y(), x + 14, y + 36, 192, 18)) {
            EmoteSelectPreferences.toggleUiWidget(UiWidget.BLOCK_OUTLINE.id());
            return true;
        }
        if (inside(event.x(), event.y(), x + 14, y + 58, 192, 18)) {
            EmoteSelectPreferences.toggleBlockOutlineRainbow();
            return true;
        }
        // The hit band runs from y + 92 to y + 108 and so covers the knob drawn from y + 93 to y +
        // 104 as well as the track.
        if (inside(event.x(), event.y(), x + 14, y + 92, 192, 16)) {
            setWidth(event.x(), x + 14);
            return true;
        }
        // The click area covers both the swatch at x + 14 and the color button beside it, so
        // either one opens the picker.
        if (inside(event.x(), event.y(), x + 14, y + 108, 192, 18)) {
            Minecraft.getInstance().gui.setScreen(new ColorPickerScreen(
                this,
                ClientTranslations.get("block_outline.color_title"),
                EmoteSelectPreferences.blockOutlineColor(),
                EmoteSelectPreferences::setBlockOutlineColor
            ));
            return true;
        }
        if (inside(event.x(), event.y(), x + 14, y + 132, 192, 18)) {
            EmoteSelectPreferences.resetBlockOutline();
            return true;
        }
        return super.mouseClicked(event, repeated);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        int x = (this.width - 220) / 2;
        int y = (this.height - 150) / 2;
        // There is no drag state, so the width only follows the pointer while it stays inside the
        // slider band.
        if (inside(event.x(), event.y(), x + 14, y + 92, 192, 16)) {
            setWidth(event.x(), x + 14);
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    private void slider(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        graphics.fill(x, y, x + 192, y + 5, 0xFF3B4660);
        // Width runs from 1 to 8 over 192 pixels: width 4.5 gives (4.5 - 1) / 7 * 192 = 96 pixels
        // from the left end.
        int knob = x + Math.round((EmoteSelectPreferences.blockOutlineWidth() - 1.0F) / 7.0F * 192.0F);
        graphics.fill(x, y, knob, y + 5, 0xFF65C7FF);
        graphics.fill(knob - 3, y - 3, knob + 4, y + 8, 0xFFFFFFFF);
    }

    private void setWidth(double mouseX, int x) {
        // Clamps the pointer to the track and maps it onto 1..8, so a pointer 96 pixels in gives 1
        // + 0.5 * 7 = 4.5.
        EmoteSelectPreferences.setBlockOutlineWidth(1.0F + (float) Math.max(0.0, Math.min(1.0, (mouseX - x) / 192.0)) * 7.0F);
    }

    private void button(GuiGraphicsExtractor graphics, int x, int y, int width, String text, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, 18);
        graphics.fill(x, y, x + width, y + 18, hovered ? 0xEE263246 : 0xCC171C29);
        graphics.outline(x, y, width, 18, hovered ? 0xFFFFFFFF : 0xFF65C7FF);
        // Unlike the fog screen's button, the label is not shortened, so long translations can run
        // past the button edges.
        graphics.centeredText(this.font, text, x + width / 2, y + 5, 0xFFFFFFFF);
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
    }

    private static String onOff(boolean value) {
        return ClientTranslations.get(value ? "common.on" : "common.off");
    }
}
