/*
 * Settings panel for the locator bar: a centred 230 by 178 panel with four 198 by 18 buttons.
 * Button labels re-read preferences on every frame, so the current mode and on or off state show
 * right after a click. mouseClicked recomputes the same panel origin and button rectangles as
 * extractRenderState, so both must change together. Closing returns to UiSettingsScreen.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class LocatorBarSettingsScreen extends Screen {
    protected LocatorBarSettingsScreen() {
        super(Component.literal(ClientTranslations.get("locator_bar.title")));
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        int x = (width - 230) / 2;
        int y = (height - 178) / 2;
        // The shadow is the panel size offset 4 pixels right and 5 down, drawn before the gradient
        // panel.
        graphics.fill(x + 4, y + 5, x + 234, y + 183, 0x88000000);
        graphics.fillGradient(x, y, x + 230, y + 178, 0xF0070A12, 0xF0182034);
        graphics.outline(x, y, 230, 178, 0xFF65C7FF);
        graphics.text(font, ClientTranslations.get("locator_bar.title"), x + 16, y + 14, 0xFFFFFFFF);
        graphics.text(font, ClientTranslations.get("locator_bar.subtitle"), x + 16, y + 30, 0xFF9AA8C7);

        drawButton(graphics, x + 16, y + 54, 198,
                ClientTranslations.get("locator_bar.display", EmoteSelectPreferences.locatorBarMode().label()),
                mouseX, mouseY);
        drawButton(graphics, x + 16, y + 80, 198,
                ClientTranslations.get("locator_bar.enabled", ClientTranslations.get(
                        EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.LOCATOR_BAR.id()) ? "common.on" : "common.off")),
                mouseX, mouseY);
        drawButton(graphics, x + 16, y + 106, 198, ClientTranslations.get("common.free_position"), mouseX, mouseY);
        drawButton(graphics, x + 16, y + 132, 198, ClientTranslations.get("common.default_position",
                ClientTranslations.get("position.top")), mouseX, mouseY);
        graphics.text(font, ClientTranslations.get("locator_bar.footer"), x + 16, y + 160, 0xFF9AA8C7);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        if (event.button() == 0) {
            int x = (width - 230) / 2;
            int y = (height - 178) / 2;
            // Rows are 26 pixels apart at offsets 54, 80, 106 and 132. At most one action runs per
            // click because each branch returns right after acting.
            if (inside(event.x(), event.y(), x + 16, y + 54, 198, 18)) {
                EmoteSelectPreferences.cycleLocatorBarMode();
                return true;
            }
            if (inside(event.x(), event.y(), x + 16, y + 80, 198, 18)) {
                EmoteSelectPreferences.toggleUiWidget(UiWidget.LOCATOR_BAR.id());
                return true;
            }
            if (inside(event.x(), event.y(), x + 16, y + 106, 198, 18)) {
                // Opens the drag editor, which on saving sends the user back to a new instance of
                // this screen.
                Minecraft.getInstance().gui.setScreen(new LocatorBarPositionScreen());
                return true;
            }
            if (inside(event.x(), event.y(), x + 16, y + 132, 198, 18)) {
                // Clearing the saved layout makes the HUD and the position editor fall back to the
                // centred position 5 pixels from the top.
                EmoteSelectPreferences.clearHudLayout(UiWidget.LOCATOR_BAR.id());
                return true;
            }
        }
        return super.mouseClicked(event, repeated);
    }

    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
    }

    private void drawButton(GuiGraphicsExtractor g, int x, int y, int w, String text, int mx, int my) {
        // Hover is tested with the same 18-pixel-high rectangle that clicks use, so the highlight
        // marks exactly what will react.
        boolean hovered = inside(mx, my, x, y, w, 18);
        g.fill(x, y, x + w, y + 18, hovered ? 0xEE263246 : 0xCC171C29);
        g.outline(x, y, w, 18, hovered ? 0xFFFFFFFF : 0xFF65C7FF);
        g.centeredText(font, text, x + w / 2, y + 5, 0xFFFFFFFF);
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // Edges are half-open, so a button spans exactly w by h pixels and the point at x + w is
        // outside.
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }
}
