/*
 * Shows one short-lived toast in the bottom-right of the HUD. show stores up to three lines and a
 * timestamp in static fields. render, called on every HUD frame, draws them for four seconds after
 * that timestamp. A new show replaces the current toast and restarts the timer.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class ChatPopup {
    private static final long DURATION_MILLIS = 4000L;
    private static final int MAX_WIDTH = 180;

    private static String title = "";
    private static String message = "";
    private static String detail = "";
    /**
     * Stays 0 until the first show, which render treats as nothing to display.
     */
    private static long shownAt;

    private ChatPopup() {
    }

    public static void show(String title, String message, String detail) {
        ChatPopup.title = title;
        ChatPopup.message = message;
        ChatPopup.detail = detail;
        shownAt = System.currentTimeMillis();
    }

    public static void render(GuiGraphicsExtractor graphics, Minecraft client) {
        if (shownAt == 0L || System.currentTimeMillis() - shownAt > DURATION_MILLIS) {
            return;
        }
        String first = trim(client, title);
        String second = trim(client, message);
        String third = trim(client, detail);
        // The box fits the widest line plus 16 pixels of padding, and the third row is dropped
        // when detail is empty.
        int width = Math.max(client.font.width(first), Math.max(client.font.width(second), client.font.width(third))) + 16;
        int height = third.isEmpty() ? 30 : 41;
        int x = graphics.guiWidth() - width - 8;
        int y = graphics.guiHeight() - height - 8;
        graphics.fill(x + 2, y + 3, x + width + 2, y + height + 3, 0x66000000);
        graphics.fill(x, y, x + width, y + height, 0xE9070A12);
        graphics.outline(x, y, width, height, 0xFF65C7FF);
        graphics.fill(x, y, x + 3, y + height, 0xFF65C7FF);
        graphics.text(client.font, first, x + 9, y + 5, 0xFFFFD166);
        graphics.text(client.font, second, x + 9, y + 17, 0xFFFFFFFF);
        if (!third.isEmpty()) {
            graphics.text(client.font, third, x + 9, y + 28, 0xFF9AA8C7);
        }
    }

    private static String trim(Minecraft client, String text) {
        if (client.font.width(text) <= MAX_WIDTH) {
            return text;
        }
        // Longer text is cut so that it fits within 180 pixels together with the "...".
        return client.font.plainSubstrByWidth(text, MAX_WIDTH - client.font.width("...")) + "...";
    }
}
