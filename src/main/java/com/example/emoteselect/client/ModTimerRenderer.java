/*
 * Shows the time left on a countdown, whose end time is kept in the preferences, as minutes and
 * seconds in a text widget. visible() is also read by UiOverlayRenderer to place the potion line
 * below a running timer.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class ModTimerRenderer {
    private ModTimerRenderer() {
    }

    /** Whether the timer runs and its widget is on, i.e. whether it is drawn. */
    public static boolean visible() {
        return EmoteSelectPreferences.timerEndMillis() > System.currentTimeMillis()
                && EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.TIMER.id());
    }

    public static void render(GuiGraphicsExtractor graphics, Minecraft client) {
        if (!visible()) {
            return;
        }
        long left = EmoteSelectPreferences.timerEndMillis() - System.currentTimeMillis();
        // Rounds up to whole seconds, so 61001 ms left gives 62 s and shows "1:02". The last
        // partial second still shows 0:01, and visible() hides the widget once the end time has
        // passed.
        long seconds = (left + 999L) / 1000L;
        String text = ClientTranslations.get("timer.hud", seconds / 60 + ":" + String.format("%02d", seconds % 60));
        UiOverlayRenderer.renderTextWidget(graphics, client, UiWidget.TIMER,
                EmoteSelectPreferences.uiWidgetPosition(UiWidget.TIMER.id()), 0, text);
    }
}
