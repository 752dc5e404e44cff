/*
 * Draws the HUD widgets each frame. render stops when there is no player or level, or while the
 * widget position screen is open. Otherwise it draws keystrokes (except on their own position
 * screen), then the timer, the potion line and the armor HUD. Text widgets go through
 * renderTextWidget, which turns a corner and a stack index into default coordinates for hudX and
 * hudY. renderTextBox then draws the box at the resulting position with the widget's scale.
 */
package com.example.emoteselect.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.world.effect.MobEffectInstance;

public final class UiOverlayRenderer {
    private static final int MARGIN = 6;

    private UiOverlayRenderer() {
    }

    public static void render(GuiGraphicsExtractor graphics, Minecraft client) {
        Screen screen = client.gui.screen();
        // The position screen draws the other widgets itself.
        if (client.player == null || client.level == null || screen instanceof HudWidgetPositionScreen) {
            return;
        }
        if (!(screen instanceof KeystrokesPositionScreen)) {
            KeystrokesRenderer.render(graphics, client);
        }
        ModTimerRenderer.render(graphics, client);
        renderPotionsForPositioning(graphics, client);
        ArmorHudRenderer.render(graphics, client);
    }

    /**
     * Only potions have live text. ARMOR gives its label, and the other widgets give "", which
     * renderTextWidget treats as nothing to draw.
     */
    public static String line(Minecraft client, UiWidget widget) {
        return switch (widget) {
            case POTIONS -> potions(client);
            case ARMOR -> widget.label();
            default -> "";
        };
    }

    public static void renderPotionsForPositioning(GuiGraphicsExtractor graphics, Minecraft client) {
        if (client.player == null || !EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.POTIONS.id())) {
            return;
        }
        UiPosition position = EmoteSelectPreferences.uiWidgetPosition(UiWidget.POTIONS.id());
        // Below the running timer of the same corner, not on it
        boolean belowTimer = ModTimerRenderer.visible()
                && !EmoteSelectPreferences.hasHudLayout(UiWidget.TIMER.id())
                && EmoteSelectPreferences.uiWidgetPosition(UiWidget.TIMER.id()) == position;
        // Index 1 moves the potion line one box height plus 2 pixels further from the corner than
        // index 0.
        renderTextWidget(graphics, client, UiWidget.POTIONS, position, belowTimer ? 1 : 0, line(client, UiWidget.POTIONS));
    }

    public static void renderTextWidget(GuiGraphicsExtractor graphics, Minecraft client, UiWidget widget, UiPosition position, int index, String line) {
        // ARMOR is always handed to ArmorHudRenderer, whatever line is passed in.
        if (widget == UiWidget.ARMOR) {
            ArmorHudRenderer.render(graphics, client);
            return;
        }
        // With no active effects potions() returns "", so no empty box is drawn.
        if (line.isBlank()) {
            return;
        }
        String id = widget.id();
        float scale = EmoteSelectPreferences.hudScale(id);
        // This matches renderTextBox's unscaled box (text width + 8 by 13) after scaling. For
        // example, 50-pixel text at scale 1.5 gives a width of round(87) = 87 and a height of
        // round(19.5) = 20.
        int width = Math.round((client.font.width(line) + 8) * scale);
        int height = Math.round(13 * scale);
        boolean right = position == UiPosition.RIGHT_TOP || position == UiPosition.RIGHT_BOTTOM;
        boolean bottom = position == UiPosition.LEFT_BOTTOM || position == UiPosition.RIGHT_BOTTOM;
        // With height 13 and index 1, the offset is 6 + 15 = 21, so the second box sits 2 pixels
        // beyond the first.
        int offset = MARGIN + index * (height + 2);
        // On right corners the box's right edge ends MARGIN pixels from the screen edge. On bottom
        // corners its bottom edge ends offset pixels above the screen bottom.
        int x = EmoteSelectPreferences.hudX(id, right ? graphics.guiWidth() - width - MARGIN : MARGIN);
        int y = EmoteSelectPreferences.hudY(id, bottom ? graphics.guiHeight() - height - offset : offset);
        renderTextBox(graphics, client, widget, line, x, y, scale);
    }

    public static void renderTextBox(GuiGraphicsExtractor graphics, Minecraft client, UiWidget widget, String text, int x, int y, float scale) {
        // Measured without scale, because the pose scale applied next enlarges the fill, outline
        // and text together.
        int width = client.font.width(text) + 8;
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.pose().scale(scale, scale);
        graphics.fill(0, 0, width, 13, EmoteSelectPreferences.hudTransparent(widget.id()) ? 0x66000000 : 0xDD05070D);
        graphics.outline(0, 0, width, 13, 0xFF4B5875);
        graphics.text(client.font, text, 4, 3, EmoteSelectPreferences.hudColor(widget.id()));
        graphics.pose().popMatrix();
    }

    private static String potions(Minecraft client) {
        List<String> parts = new ArrayList<>();
        for (MobEffectInstance effect : client.player.getActiveEffects()) {
            // Durations are in ticks, 20 per second, so 1250 ticks gives 62 s and "1:02". A
            // negative duration shows only the effect name.
            int seconds = effect.getDuration() / 20;
            String name = I18n.get(effect.getDescriptionId());
            parts.add(effect.getDuration() < 0 ? name : name + " " + seconds / 60 + ":" + String.format("%02d", seconds % 60));
        }
        // Joins effects with two spaces; an empty effect list yields "".
        return String.join("  ", parts);
    }
}
