package com.example.emoteselect.client;

import net.minecraft.util.Mth;

/*
 * Applies the saved colours of glint, block outline and XP bar where the game draws them;
 * with the widget off, the vanilla value stays.
 */
public final class WidgetColors {
    private static final long RAINBOW_MILLIS = 3000L;

    private WidgetColors() {
    }

    public static int glintColor(int color) {
        return enabled(UiWidget.CUSTOM_GLINT) ? EmoteSelectPreferences.glintColor() : color;
    }

    public static float glintSpeed(float speed) {
        return enabled(UiWidget.CUSTOM_GLINT) ? speed * EmoteSelectPreferences.glintSpeed() : speed;
    }

    public static int blockOutlineColor(int color) {
        if (!enabled(UiWidget.BLOCK_OUTLINE)) return color;
        int saved = EmoteSelectPreferences.blockOutlineColor();
        return EmoteSelectPreferences.blockOutlineRainbow() ? rainbow(saved) : saved;
    }

    public static float blockOutlineWidth(float width) {
        return enabled(UiWidget.BLOCK_OUTLINE) ? EmoteSelectPreferences.blockOutlineWidth() : width;
    }

    public static int xpBarColor(int color) {
        if (!enabled(UiWidget.XP_BAR)) return color;
        int saved = EmoteSelectPreferences.xpBarColor();
        return EmoteSelectPreferences.xpBarRainbow() ? rainbow(saved) : saved;
    }

    // Rainbow: the hue cycles with time, the saved colour's opacity stays.
    private static int rainbow(int color) {
        float hue = (System.currentTimeMillis() % RAINBOW_MILLIS) / (float) RAINBOW_MILLIS;
        return (color & 0xFF000000) | (Mth.hsvToArgb(hue, 1.0F, 1.0F, 0xFF) & 0x00FFFFFF);
    }

    private static boolean enabled(UiWidget widget) {
        return EmoteSelectPreferences.isUiWidgetEnabled(widget.id());
    }
}
