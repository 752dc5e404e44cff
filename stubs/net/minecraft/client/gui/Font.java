// Stand-in for Minecraft's font: a fixed metric of 6 pixels a character (4 for a space).
package net.minecraft.client.gui;

public class Font {
    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH
    }

    /**
     * Formatting codes count as characters here; Minecraft gives them no width.
     */
    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += charWidth(text.charAt(i));
        }
        return width;
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += charWidth(text.charAt(i));
            if (width > maxWidth) {
                return text.substring(0, i);
            }
        }
        return text;
    }

    private static int charWidth(char c) {
        return c == ' ' ? 4 : 6;
    }
}
