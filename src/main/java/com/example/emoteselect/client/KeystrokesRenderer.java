/*
 * Draws a keystrokes HUD: W, A, S and D in a cross, two mouse-button boxes below them and a space
 * bar at the bottom, each lit while its key mapping is held. render checks the widget switch and
 * that a player exists, then passes the saved position and scale to renderAt. renderAt draws
 * everything in unscaled units after translating and scaling the pose. With preview set, released
 * keys get a background even in transparent mode. width and height give the same box scaled, so
 * callers can size it without drawing.
 */
package com.example.emoteselect.client;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class KeystrokesRenderer {
    private static final int KEY = 22;
    private static final int GAP = 2;
    /**
     * Three keys and two gaps: 22 * 3 + 2 * 2 = 70 unscaled units.
     */
    private static final int RAW_WIDTH = KEY * 3 + GAP * 2;
    /**
     * The mouse row starts below two key rows and their gaps: (22 + 2) * 2 = 48.
     */
    private static final int MOUSE_Y = (KEY + GAP) * 2;
    private static final int MOUSE_HEIGHT = 18;
    /**
     * The space bar starts below the 18-high mouse row and one gap: 48 + 18 + 2 = 68.
     */
    private static final int SPACE_Y = MOUSE_Y + MOUSE_HEIGHT + GAP;
    /**
     * The space bar is 12 high, so the whole widget is 80 units tall.
     */
    private static final int RAW_HEIGHT = SPACE_Y + 12;

    private KeystrokesRenderer() {
    }

    public static void render(GuiGraphicsExtractor graphics, Minecraft client) {
        if (!EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.KEYSTROKES.id()) || client.player == null) {
            return;
        }
        renderAt(graphics, client, EmoteSelectPreferences.keystrokesX(), EmoteSelectPreferences.keystrokesY(),
                EmoteSelectPreferences.keystrokesScale(), false);
    }

    public static void renderAt(GuiGraphicsExtractor graphics, Minecraft client, int x, int y, float scale, boolean preview) {
        int color = EmoteSelectPreferences.hudColor(UiWidget.KEYSTROKES.id());
        boolean transparent = EmoteSelectPreferences.hudTransparent(UiWidget.KEYSTROKES.id());
        // Both mouse boxes share the width minus one gap: (70 - 2) / 2 = 34. LMB sits at x 0 and
        // RMB at 70 - 34 = 36, which leaves a 2-unit gap between them.
        int mouseWidth = (RAW_WIDTH - GAP) / 2;
        graphics.pose().pushMatrix();
        // Translating before scaling keeps x and y in screen pixels while every shape drawn below
        // is scaled around that corner. popMatrix at the end undoes both steps, so later HUD
        // drawing is unaffected.
        graphics.pose().translate(x, y);
        graphics.pose().scale(scale, scale);
        key(graphics, client, client.options.keyUp, "W", KEY + GAP, 0, KEY, KEY, color, transparent, preview);
        key(graphics, client, client.options.keyLeft, "A", 0, KEY + GAP, KEY, KEY, color, transparent, preview);
        key(graphics, client, client.options.keyDown, "S", KEY + GAP, KEY + GAP, KEY, KEY, color, transparent, preview);
        key(graphics, client, client.options.keyRight, "D", (KEY + GAP) * 2, KEY + GAP, KEY, KEY, color, transparent, preview);
        key(graphics, client, client.options.keyAttack, ClientTranslations.get("keystrokes.lmb"), 0, MOUSE_Y, mouseWidth, MOUSE_HEIGHT, color, transparent, preview);
        key(graphics, client, client.options.keyUse, ClientTranslations.get("keystrokes.rmb"), RAW_WIDTH - mouseWidth, MOUSE_Y, mouseWidth, MOUSE_HEIGHT, color, transparent, preview);
        // The space bar gets an empty label, so key draws no text; the bar drawn next marks it
        // instead.
        key(graphics, client, client.options.keyJump, "", 0, SPACE_Y, RAW_WIDTH, RAW_HEIGHT - SPACE_Y, color, transparent, preview);
        boolean jump = client.options.keyJump.isDown();
        // Draws a 24-wide, 2-high line centred on the space bar (x 23 to 47, y 73 to 75). It turns
        // dark while jump is held, so it stays visible on the lit fill.
        graphics.fill(RAW_WIDTH / 2 - 12, SPACE_Y + 5, RAW_WIDTH / 2 + 12, SPACE_Y + 7, jump ? 0xFF05070D : color);
        graphics.pose().popMatrix();
    }

    public static int width(float scale) {
        return Math.round(RAW_WIDTH * scale);
    }

    public static int height(float scale) {
        return Math.round(RAW_HEIGHT * scale);
    }

    private static void key(GuiGraphicsExtractor graphics, Minecraft client, KeyMapping mapping, String label,
            int x, int y, int w, int h, int color, boolean transparent, boolean preview) {
        boolean down = mapping.isDown();
        // A held key is filled with the widget colour at alpha 0xCC, whatever alpha the saved
        // colour had.
        if (down) {
            graphics.fill(x, y, x + w, y + h, (color & 0x00FFFFFF) | 0xCC000000);
        } else if (!transparent || preview) {
            // A released transparent key is only filled in preview, and then with a faint 0x66
            // black so its bounds stay visible.
            graphics.fill(x, y, x + w, y + h, transparent ? 0x66000000 : 0xDD05070D);
        }
        graphics.outline(x, y, w, h, down ? color : 0xFF4B5875);
        if (!label.isEmpty()) {
            // Centres 8-pixel-high text vertically: for a 22-high key that is y + 7; for the
            // 18-high mouse boxes it is y + 5. Text is dark on a held key and in the widget colour
            // otherwise.
            graphics.centeredText(client.font, label, x + w / 2, y + (h - 8) / 2, down ? 0xFF05070D : color);
        }
    }
}
