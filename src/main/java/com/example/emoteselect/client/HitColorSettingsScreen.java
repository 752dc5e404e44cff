/*
 * Draws a centered 220 by 130 settings panel for the hit color feature and turns left clicks on
 * its four rows into preference changes or screen switches. Rendering and click handling each work
 * out the same panel origin from the screen size and use the same row offsets. The drawn buttons
 * and their hit areas therefore line up only while both methods agree. Toggles write straight to
 * EmoteSelectPreferences, and labels are rebuilt from those preferences on every render, so a
 * change shows on the next frame.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class HitColorSettingsScreen extends Screen {
    protected HitColorSettingsScreen() {
        super(Component.literal(ClientTranslations.get("hit_color.title")));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        // The origin centers the panel; on a 320 by 240 screen it is (50, 55).
        int x = (this.width - 220) / 2;
        int y = (this.height - 130) / 2;
        graphics.fillGradient(x, y, x + 220, y + 130, 0xF0070A12, 0xF0182034);
        graphics.outline(x, y, 220, 130, 0xFF65C7FF);
        graphics.text(this.font, ClientTranslations.get("hit_color.title"), x + 14, y + 13, 0xFFFFFFFF);
        button(graphics, x + 14, y + 36, 192, ClientTranslations.get("hit_color.enabled", onOff(EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.HIT_COLOR.id()))), mouseX, mouseY);
        button(graphics, x + 14, y + 60, 192, ClientTranslations.get("hit_color.armor", onOff(EmoteSelectPreferences.hitColorArmor())), mouseX, mouseY);
        // The swatch is filled with the current hit color, read again each frame, so it shows a
        // color chosen in the picker as soon as this screen is back.
        graphics.fill(x + 14, y + 86, x + 38, y + 104, EmoteSelectPreferences.hitColor());
        graphics.outline(x + 14, y + 86, 24, 18, 0xFFFFFFFF);
        button(graphics, x + 46, y + 86, 160, ClientTranslations.get("common.color"), mouseX, mouseY);
        button(graphics, x + 14, y + 108, 192, ClientTranslations.get("common.back"), mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        // Only the left button is handled here; any other button goes to the default handling.
        if (event.button() != 0) return super.mouseClicked(event, repeated);
        int x = (this.width - 220) / 2;
        int y = (this.height - 130) / 2;
        if (inside(event.x(), event.y(), x + 14, y + 36, 192, 18)) {
            EmoteSelectPreferences.toggleUiWidget(UiWidget.HIT_COLOR.id());
            return true;
        }
        if (inside(event.x(), event.y(), x + 14, y + 60, 192, 18)) {
            EmoteSelectPreferences.toggleHitColorArmor();
            return true;
        }
        // This hit area is 192 wide from x+14, so it covers both the 24-pixel swatch and the
        // 160-pixel color button beside it.
        if (inside(event.x(), event.y(), x + 14, y + 86, 192, 18)) {
            // The picker gets this screen as its parent and setHitColor as the callback that
            // stores the chosen color.
            Minecraft.getInstance().gui.setScreen(new ColorPickerScreen(this, ClientTranslations.get("hit_color.color_title"), EmoteSelectPreferences.hitColor(), EmoteSelectPreferences::setHitColor));
            return true;
        }
        if (inside(event.x(), event.y(), x + 14, y + 108, 192, 18)) {
            Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
            return true;
        }
        return super.mouseClicked(event, repeated);
    }

    @Override
    public void onClose() {
        // Closing, for example with Escape, goes to the UI settings screen just like the back
        // button.
        Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void button(GuiGraphicsExtractor graphics, int x, int y, int width, String text, int mouseX, int mouseY) {
        // Every button is 18 pixels tall, which matches the heights tested in mouseClicked.
        boolean hovered = inside(mouseX, mouseY, x, y, width, 18);
        graphics.fill(x, y, x + width, y + 18, hovered ? 0xEE263246 : 0xCC171C29);
        graphics.outline(x, y, width, 18, hovered ? 0xFFFFFFFF : 0xFF65C7FF);
        graphics.centeredText(this.font, text, x + width / 2, y + 5, 0xFFFFFFFF);
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Left and top edges are inclusive and right and bottom edges exclusive, so two areas that
        // touch never both match one point.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    private static String onOff(boolean value) {
        return ClientTranslations.get(value ? "common.on" : "common.off");
    }
}
