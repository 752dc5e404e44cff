/*
 * Draws a centred 230 by 112 panel with three 18-pixel buttons that cycle the TNT optimizer mode,
 * toggle its debug output, and return to UiSettingsScreen. Labels read the preferences on every
 * frame, so a click shows its effect on the next frame. mouseClicked recomputes the same geometry
 * as extractRenderState, so the two must change together.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class TntOptimizerSettingsScreen extends Screen {
    protected TntOptimizerSettingsScreen() {
        super(Component.literal(ClientTranslations.get("tnt_optimizer.title")));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        // Integer division centres the panel; mouseClicked repeats this exact arithmetic for its
        // hit tests.
        int x = (width - 230) / 2;
        int y = (height - 112) / 2;
        graphics.fillGradient(x, y, x + 230, y + 112, 0xf0070a12, 0xf0182034);
        graphics.outline(x, y, 230, 112, 0xff65c7ff);
        graphics.text(font, ClientTranslations.get("tnt_optimizer.title"), x + 14, y + 13, -1);

        button(graphics, x + 14, y + 36, 202, ClientTranslations.get("tnt_optimizer.mode", EmoteSelectPreferences.tntOptimizerMode().label()), mouseX, mouseY);
        button(graphics, x + 14, y + 60, 202, ClientTranslations.get("tnt_optimizer.debug", onOff(EmoteSelectPreferences.tntOptimizerDebug())), mouseX, mouseY);
        button(graphics, x + 14, y + 84, 202, ClientTranslations.get("common.back"), mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        // Only the primary button triggers actions; other buttons fall through to the base
        // handling.
        if (event.button() != 0) {
            return super.mouseClicked(event, repeated);
        }
        // These offsets and the 202 by 18 button size must match the ones used when drawing, or
        // clicks land on the wrong button.
        int x = (width - 230) / 2;
        int y = (height - 112) / 2;
        if (inside(event.x(), event.y(), x + 14, y + 36, 202, 18)) {
            EmoteSelectPreferences.cycleTntOptimizerMode();
            return true;
        }
        if (inside(event.x(), event.y(), x + 14, y + 60, 202, 18)) {
            EmoteSelectPreferences.toggleTntOptimizerDebug();
            return true;
        }
        if (inside(event.x(), event.y(), x + 14, y + 84, 202, 18)) {
            Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
            return true;
        }
        return super.mouseClicked(event, repeated);
    }

    @Override
    public void onClose() {
        // Escape and other close requests go back to the UI settings screen instead of closing all
        // menus.
        Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind this screen.
        return false;
    }

    private void button(GuiGraphicsExtractor graphics, int x, int y, int width, String text, int mouseX, int mouseY) {
        // Hover uses the same test as click handling, so the highlighted button is the one a click
        // acts on.
        boolean hovered = inside(mouseX, mouseY, x, y, width, 18);
        graphics.fill(x, y, x + width, y + 18, hovered ? 0xee17b246 : 0xcc171c29);
        graphics.outline(x, y, width, 18, hovered ? 0xffffffff : 0xff65c7ff);
        graphics.centeredText(font, text, x + width / 2, y + 5, -1);
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // The right and bottom edges are excluded, so adjacent buttons never both claim a pixel.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    private static String onOff(boolean value) {
        return ClientTranslations.get(value ? "common.on" : "common.off");
    }
}
