/*
 * A small settings panel that cycles the menu theme and menu font stored in EmoteSelectPreferences
 * and leads back to EmoteSelectHubScreen. Rendering and click handling each compute the same
 * centred panel and button rows, so the two must change together. Each click writes the next value
 * straight to the preferences, and the following frame reads it back for labels and colours.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class ClientSettingsScreen extends Screen {
    private static final int WIDTH = 238;
    private static final int HEIGHT = 146;
    private static final int BUTTON_WIDTH = 190;
    private static final int BUTTON_HEIGHT = 22;

    public ClientSettingsScreen() {
        super(Component.literal(ClientTranslations.get("client_settings.title")));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        MenuTheme theme = EmoteSelectPreferences.menuTheme();
        int x = (this.width - WIDTH) / 2;
        // Clamped to 8 so the header stays on screen when the window is shorter than the panel.
        int y = Math.max(8, (this.height - HEIGHT) / 2);
        graphics.fill(x + 5, y + 6, x + WIDTH + 5, y + HEIGHT + 6, 0x99000000);
        graphics.fillGradient(x, y, x + WIDTH, y + HEIGHT, theme.panelTop(), theme.panelBottom());
        graphics.outline(x, y, WIDTH, HEIGHT, theme.accent());
        graphics.fill(x, y, x + WIDTH, y + 42, theme.header());
        graphics.fill(x, y + 40, x + WIDTH, y + 42, theme.accent());
        graphics.fill(x + 12, y + 10, x + 17, y + 32, theme.warmAccent());
        drawText(graphics, ClientTranslations.get("client_settings.title"), x + 26, y + 16, theme.text());
        // Buttons stack every 28 pixels (22 high plus a 6-pixel gap), matching the offsets checked
        // in mouseClicked.
        drawButton(graphics, x + 24, y + 54, ClientTranslations.get("client_settings.theme", theme.label()), mouseX, mouseY, theme);
        drawButton(graphics, x + 24, y + 82, ClientTranslations.get("client_settings.font", EmoteSelectPreferences.menuFont().label()), mouseX, mouseY, theme);
        drawButton(graphics, x + 24, y + 110, ClientTranslations.get("common.back"), mouseX, mouseY, theme);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        if (event.button() != 0) {
            return super.mouseClicked(event, repeated);
        }
        // x already includes the 24-pixel inset the buttons are drawn with.
        int x = (this.width - WIDTH) / 2 + 24;
        int y = Math.max(8, (this.height - HEIGHT) / 2);
        if (inside(event.x(), event.y(), x, y + 54, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            // The change takes effect at once, with no confirm step.
            EmoteSelectPreferences.setMenuTheme(EmoteSelectPreferences.menuTheme().next());
            return true;
        }
        if (inside(event.x(), event.y(), x, y + 82, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            EmoteSelectPreferences.setMenuFont(EmoteSelectPreferences.menuFont().next());
            return true;
        }
        if (inside(event.x(), event.y(), x, y + 110, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            Minecraft.getInstance().gui.setScreen(new EmoteSelectHubScreen());
            return true;
        }
        // Left clicks outside the buttons fall through to the default Screen handling.
        return super.mouseClicked(event, repeated);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Escape goes back to the hub instead of closing the screen.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            Minecraft.getInstance().gui.setScreen(new EmoteSelectHubScreen());
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void drawButton(GuiGraphicsExtractor graphics, int x, int y, String label, int mouseX, int mouseY, MenuTheme theme) {
        boolean hovered = inside(mouseX, mouseY, x, y, BUTTON_WIDTH, BUTTON_HEIGHT);
        graphics.fill(x + 2, y + 3, x + BUTTON_WIDTH + 2, y + BUTTON_HEIGHT + 3, 0x66000000);
        graphics.fill(x, y, x + BUTTON_WIDTH, y + BUTTON_HEIGHT, hovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(x, y, BUTTON_WIDTH, BUTTON_HEIGHT, hovered ? theme.text() : theme.accent());
        // Centres the label: a 100-pixel label sits 45 pixels in from the left edge of the
        // 190-pixel button.
        drawText(graphics, label, x + (BUTTON_WIDTH - this.font.width(label)) / 2, y + 7, hovered ? 0xFFFFFFFF : theme.mutedText());
    }

    private void drawText(GuiGraphicsExtractor graphics, String text, int x, int y, int color) {
        switch (EmoteSelectPreferences.menuFont()) {
            case SHADOW -> graphics.text(this.font, text, x, y, color, true);
            // Bold is imitated by drawing the text twice, the second copy shifted one pixel to the
            // right.
            case BOLD -> {
                graphics.text(this.font, text, x, y, color);
                graphics.text(this.font, text, x + 1, y, color);
            }
            // Any other font setting draws plain text.
            default -> graphics.text(this.font, text, x, y, color);
        }
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
