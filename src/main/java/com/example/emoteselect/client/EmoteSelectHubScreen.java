/*
 * Draws a centred menu panel with a title, five stacked navigation buttons and a gear button in
 * the bottom-right screen corner, and opens a different screen when one of them is left-clicked.
 * Layout is recomputed from the current width and height on every frame and every click, so the
 * button offsets in extractRenderState and mouseClicked must stay identical or clicks will land on
 * the wrong button. Colours come from the MenuTheme that EmoteSelectPreferences returns each
 * frame, and text goes through drawText so the chosen font style is applied.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EmoteSelectHubScreen extends Screen {
    /**
     * Panel size; with the 150-wide buttons inset 20 from the left edge, 20 + 150 + 20 gives the
     * 190 width, so buttons sit centred.
     */
    private static final int WIDTH = 190;
    private static final int HEIGHT = 212;
    private static final int BUTTON_WIDTH = 150;
    private static final int BUTTON_HEIGHT = 28;
    /**
     * Side of the square gear button, which is anchored 8 pixels from the bottom-right corner of
     * the screen rather than to the panel.
     */
    private static final int SETTINGS_SIZE = 24;

    public EmoteSelectHubScreen() {
        super(Component.literal(ClientTranslations.get("hub.menu")));
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Dims the whole screen first so the panel and buttons paint on top of it.
        graphics.fill(0, 0, width, height, 0xD9080B12);

        MenuTheme theme = EmoteSelectPreferences.menuTheme();
        // Integer division centres the panel; for a 480x270 screen x is 145 and y is 29.
        int x = (width - WIDTH) / 2;
        int y = (height - HEIGHT) / 2;
        // Shadow is offset 5 right and 6 down and drawn before the panel, so only its right and
        // bottom strips stay visible.
        graphics.fill(x + 5, y + 6, x + WIDTH + 5, y + HEIGHT + 6, 0x99000000);
        graphics.fillGradient(x, y, x + WIDTH, y + HEIGHT, theme.panelTop(), theme.panelBottom());
        graphics.outline(x, y, WIDTH, HEIGHT, theme.accent());

        drawCenteredText(graphics, ClientTranslations.get("hub.menu"), x + WIDTH / 2, y + 13, theme.text());

        int buttonX = x + 20;
        // Rows step by 34 pixels (28-pixel button plus a 6-pixel gap); the last one ends at y +
        // 203, inside the 212-high panel. These offsets must match the hit tests in mouseClicked.
        drawButton(graphics, buttonX, y + 39, ClientTranslations.get("hub.emotes_cosmetics"), mouseX, mouseY, theme);
        drawButton(graphics, buttonX, y + 73, ClientTranslations.get("hub.friends"), mouseX, mouseY, theme);
        drawButton(graphics, buttonX, y + 107, ClientTranslations.get("hub.mods"), mouseX, mouseY, theme);
        drawButton(graphics, buttonX, y + 141, ClientTranslations.get("hub.visual_graphics"), mouseX, mouseY, theme);
        drawButton(graphics, buttonX, y + 175, ClientTranslations.get("hub.waypoints"), mouseX, mouseY, theme);

        drawSettingsButton(graphics, mouseX, mouseY, theme);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        // Only the left button (0) navigates; every other button goes straight to the default
        // handling.
        if (event.button() != 0) {
            return super.mouseClicked(event, repeated);
        }

        // Includes the same 20-pixel inset as buttonX, so hit rectangles line up with the drawn
        // buttons.
        int x = (width - WIDTH) / 2 + 20;
        int y = (height - HEIGHT) / 2;
        Minecraft client = Minecraft.getInstance();

        // The gear is tested first, so if it overlaps a button on a small window the gear wins.
        if (inside(event.x(), event.y(), settingsX(), settingsY(), SETTINGS_SIZE, SETTINGS_SIZE)) {
            client.gui.setScreen(new ClientSettingsScreen());
            return true;
        }
        // Each branch replaces this screen with a new instance and returns true so the click is
        // not handled again.
        if (inside(event.x(), event.y(), x, y + 39, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            client.gui.setScreen(new EmoteSelectScreen(EmoteSelectScreen.Category.EMOTES));
            return true;
        }
        if (inside(event.x(), event.y(), x, y + 73, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            client.gui.setScreen(new EmoteSelectScreen(EmoteSelectScreen.Category.FRIENDS));
            return true;
        }
        if (inside(event.x(), event.y(), x, y + 107, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            client.gui.setScreen(new UiSettingsScreen());
            return true;
        }
        if (inside(event.x(), event.y(), x, y + 141, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            client.gui.setScreen(new VisualEffectsScreen());
            return true;
        }
        if (inside(event.x(), event.y(), x, y + 175, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            client.gui.setScreen(new WaypointsScreen());
            return true;
        }
        return super.mouseClicked(event, repeated);
    }

    /**
     * Returning false keeps the game running while this menu is open.
     */
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Hover inverts the look: the fill takes the accent colour and the outline switches to the
     * text colour; label y + 10 roughly centres text in the 28-pixel height.
     */
    private void drawButton(GuiGraphicsExtractor graphics, int x, int y, String label, int mouseX, int mouseY, MenuTheme theme) {
        boolean hovered = inside(mouseX, mouseY, x, y, BUTTON_WIDTH, BUTTON_HEIGHT);
        graphics.fill(x, y, x + BUTTON_WIDTH, y + BUTTON_HEIGHT, hovered ? theme.accent() : 0xCC171C29);
        graphics.outline(x, y, BUTTON_WIDTH, BUTTON_HEIGHT, hovered ? theme.text() : theme.accent());
        drawCenteredText(graphics, label, x + BUTTON_WIDTH / 2, y + 10, hovered ? 0xFFFFFFFF : theme.text());
    }

    private void drawSettingsButton(GuiGraphicsExtractor graphics, int mouseX, int mouseY, MenuTheme theme) {
        int x = settingsX();
        int y = settingsY();
        boolean hovered = inside(mouseX, mouseY, x, y, SETTINGS_SIZE, SETTINGS_SIZE);

        int fill = hovered ? 0xEE222C3F : 0xDD111722;
        int glow = hovered ? theme.warmAccent() : theme.accent();
        // Drop shadow offset 2 right and 3 down, painted before the button face.
        graphics.fill(x + 2, y + 3, x + SETTINGS_SIZE + 2, y + SETTINGS_SIZE + 3, 0x77000000);
        graphics.fill(x, y, x + SETTINGS_SIZE, y + SETTINGS_SIZE, fill);
        graphics.outline(x, y, SETTINGS_SIZE, SETTINGS_SIZE, glow);
        // Inner outline inset 2 pixels, so it is 20x20 inside the 24x24 frame.
        graphics.outline(x + 2, y + 2, SETTINGS_SIZE - 4, SETTINGS_SIZE - 4, hovered ? theme.text() : 0x885C6B88);
        drawGearIcon(graphics, x + SETTINGS_SIZE / 2, y + SETTINGS_SIZE / 2, glow, hovered ? theme.text() : 0xFFD8E2F5);
    }

    /**
     * Builds the gear from filled squares: four 3x3 teeth on the axes 6 to 9 pixels out, four
     * diagonal teeth 4 to 7 out, then an 11x11 body, a 7x7 ring and a 3x3 hole. Later fills paint
     * over earlier ones, so this order makes the nested rings visible.
     */
    private void drawGearIcon(GuiGraphicsExtractor graphics, int cx, int cy, int accent, int color) {
        graphics.fill(cx - 1, cy - 9, cx + 2, cy - 6, accent);
        graphics.fill(cx - 1, cy + 6, cx + 2, cy + 9, accent);
        graphics.fill(cx - 9, cy - 1, cx - 6, cy + 2, accent);
        graphics.fill(cx + 6, cy - 1, cx + 9, cy + 2, accent);
        graphics.fill(cx - 7, cy - 7, cx - 4, cy - 4, accent);
        graphics.fill(cx + 4, cy - 7, cx + 7, cy - 4, accent);
        graphics.fill(cx - 7, cy + 4, cx - 4, cy + 7, accent);
        graphics.fill(cx + 4, cy + 4, cx + 7, cy + 7, accent);
        graphics.fill(cx - 5, cy - 5, cx + 6, cy + 6, color);
        graphics.fill(cx - 3, cy - 3, cx + 4, cy + 4, accent);
        graphics.fill(cx - 1, cy - 1, cx + 2, cy + 2, 0xFF0A0D14);
        graphics.outline(cx - 5, cy - 5, 11, 11, 0xAA000000);
    }

    /**
     * SHADOW uses the library's shadow flag; BOLD thickens glyphs by drawing the text twice, one
     * pixel apart; any other style draws plain text.
     */
    private void drawText(GuiGraphicsExtractor graphics, String text, int x, int y, int color) {
        switch (EmoteSelectPreferences.menuFont()) {
            case SHADOW -> graphics.text(font, text, x, y, color, true);
            case BOLD -> {
                graphics.text(font, text, x, y, color);
                graphics.text(font, text, x + 1, y, color);
            }
            default -> graphics.text(font, text, x, y, color);
        }
    }

    private void drawCenteredText(GuiGraphicsExtractor graphics, String text, int centerX, int y, int color) {
        // Shifts left by half the text width; a 40-pixel label centred at 240 starts at 220.
        drawText(graphics, text, centerX - font.width(text) / 2, y, color);
    }

    private int settingsX() {
        // For a 480-wide screen this gives 448, leaving 8 pixels to the right edge.
        return width - SETTINGS_SIZE - 8;
    }

    private int settingsY() {
        return height - SETTINGS_SIZE - 8;
    }

    /**
     * Half-open test: the right and bottom edges are excluded, so a point on a shared edge matches
     * only one of two adjacent rectangles.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
