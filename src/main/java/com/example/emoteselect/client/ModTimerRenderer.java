package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class ModTimerRenderer {
    private ModTimerRenderer() {
    }

    public static void render(GuiGraphicsExtractor graphics, Minecraft client) {
        long left = EmoteSelectPreferences.timerEndMillis() - System.currentTimeMillis();
        if (left <= 0L || !EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.TIMER.id())) {
            return;
        }
        long seconds = (left + 999L) / 1000L;
        String text = ClientTranslations.get("timer.hud", seconds / 60 + ":" + String.format("%02d", seconds % 60));
        UiOverlayRenderer.renderTextWidget(graphics, client, UiWidget.TIMER,
                EmoteSelectPreferences.uiWidgetPosition(UiWidget.TIMER.id()), 0, text);
    }
}
