/*
 * Draws the now-playing card for the local track: an accent-bordered panel, the track's item as a
 * pulsing disc, the title, a simulated equalizer and a progress bar. render positions the card
 * from stored preferences and keeps it on screen, and renderAt draws at a given spot, including in
 * preview mode with no track. All drawing uses unscaled 156x42 units inside a pushed, translated
 * and scaled pose. The animation depends only on elapsed seconds and a hash of the title.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

public final class TreeMusicNowPlayingHudRenderer {
    private static final int RAW_WIDTH = 156;
    private static final int RAW_HEIGHT = 42;
    private static final int BAR_COUNT = 12;

    private TreeMusicNowPlayingHudRenderer() {
    }

    /**
     * Defaults to the top-right corner with an 8-pixel margin and clamps stored positions so the
     * scaled card fits. Example: a 480-wide GUI at scale 1 gives fallbackX 316.
     */
    public static void render(GuiGraphicsExtractor graphics, Minecraft client) {
        if (!EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.MUSIC_NOW_PLAYING.id())
                || client.player == null
                || client.level == null
                || TreeMusicManager.activeTrack() == null) {
            return;
        }

        float scale = EmoteSelectPreferences.hudScale(UiWidget.MUSIC_NOW_PLAYING.id());
        int width = width(scale);
        int height = height(scale);
        int fallbackX = graphics.guiWidth() - width - 8;
        int fallbackY = 8;
        int x = clamp(EmoteSelectPreferences.hudX(UiWidget.MUSIC_NOW_PLAYING.id(), fallbackX), 0, Math.max(0, graphics.guiWidth() - width));
        int y = clamp(EmoteSelectPreferences.hudY(UiWidget.MUSIC_NOW_PLAYING.id(), fallbackY), 0, Math.max(0, graphics.guiHeight() - height));
        renderAt(graphics, client, x, y, scale, false);
    }

    /**
     * Preview draws even without a track, showing the "music.none" text and a placeholder disc.
     */
    public static void renderAt(GuiGraphicsExtractor graphics, Minecraft client, int x, int y, float scale, boolean preview) {
        TreeMusicTrack track = TreeMusicManager.activeTrack();
        ItemStack stack = TreeMusicManager.activeTrackStack();
        if ((track == null || stack.isEmpty()) && !preview) {
            return;
        }
        String title = track == null ? ClientTranslations.get("music.none") : track.title();
        int accent = EmoteSelectPreferences.hudColor(UiWidget.MUSIC_NOW_PLAYING.id());
        boolean transparent = EmoteSelectPreferences.hudTransparent(UiWidget.MUSIC_NOW_PLAYING.id());

        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.pose().scale(scale, scale);
        if (!transparent || preview) {
            // Transparency lightens the background in preview and removes it otherwise.
            graphics.fill(0, 0, RAW_WIDTH, RAW_HEIGHT, transparent ? 0x99070a12 : 0xe9070a12);
        }
        graphics.outline(0, 0, RAW_WIDTH, RAW_HEIGHT, accent);
        graphics.fill(0, 0, 4, RAW_HEIGHT, accent);
        graphics.fill(4, 0, RAW_WIDTH, 1, 0x668ea0c4);
        float elapsed = TreeMusicManager.activeElapsedSeconds();
        // The disc grows by up to 20%; a peak of 1 gives a pulse of 1.2.
        float pulse = 1.0F + peak(elapsed, title) * 0.20F;
        renderDisc(graphics, stack, pulse, preview);
        graphics.text(client.font, trim(client, title, 108), 32, 8, 0xffffffff);
        renderBars(graphics, accent, elapsed, title);
        renderProgress(graphics, TreeMusicManager.activeProgress(), accent);
        graphics.pose().popMatrix();
    }

    /**
     * Scaled size, e.g. 156 × 1.5 = 234.
     */
    public static int width(float scale) {
        return Math.round(RAW_WIDTH * scale);
    }

    public static int height(float scale) {
        return Math.round(RAW_HEIGHT * scale);
    }

    private static void renderDisc(GuiGraphicsExtractor graphics, ItemStack stack, float pulse, boolean preview) {
        graphics.pose().pushMatrix();
        // The 16-pixel item is centered at the origin so that scaling pulses it about its middle.
        graphics.pose().translate(18.0F, 21.0F);
        graphics.pose().scale(pulse, pulse);
        if (!stack.isEmpty()) {
            graphics.item(stack, -8, -8);
        } else if (preview) {
            graphics.fill(-7, -7, 7, 7, 0xff202838);
            graphics.outline(-7, -7, 14, 14, 0xffffd166);
        }
        graphics.pose().popMatrix();
    }

    // Fake equalizer: the tempo is derived from the title's hash, bars follow low/mid/high sine bands.
    private static void renderBars(GuiGraphicsExtractor graphics, int accent, float elapsedSeconds, String seed) {
        // Bars step 7 pixels from x 34, so the twelfth ends at x 115.
        int startX = 34;
        int centerY = 25;
        int barWidth = 4;
        int gap = 3;
        int hash = seed.hashCode();
        // Tempo lies between 92 and 139 BPM.
        double bpm = 92.0 + Math.floorMod(hash, 48);
        double beat = elapsedSeconds * bpm / 60.0;
        // Cuts the negative half of the sine and sharpens the rest, giving a short spike during
        // every other beat.
        double beatPulse = Math.pow(Math.max(0.0, Math.sin(beat * Math.PI)), 6.0);
        for (int i = 0; i < BAR_COUNT; i++) {
            double offset = i * 0.19 + Math.floorMod(hash >> (i % 8), 11) * 0.03;
            double low = 0.5 + 0.5 * Math.sin((beat + offset) * Math.PI * 2.0);
            double mid = 0.5 + 0.5 * Math.sin((beat * 1.5 + offset) * Math.PI * 2.0);
            double high = 0.5 + 0.5 * Math.sin((beat * 2.0 + offset) * Math.PI * 2.0);
            double band = i < 4 ? low : i < 8 ? mid : high;
            double level = Math.max(0.12, band * 0.65 + beatPulse * 0.35);
            // Level is at least 0.12, so heights run from 4 to 15; a height of 15 spans y 18 to
            // 33.
            int h = 3 + (int) Math.round(level * 12.0);
            int x = startX + i * (barWidth + gap);
            graphics.fill(x, centerY - h / 2, x + barWidth, centerY + (h + 1) / 2, withAlpha(accent, 0xdd));
        }
    }

    private static void renderProgress(GuiGraphicsExtractor graphics, float progress, int accent) {
        int x = 34;
        int y = 35;
        int w = 112;
        graphics.fill(x, y, x + w, y + 3, 0x66344257);
        // Example: progress 0.5 fills 56 of the 112 pixels.
        graphics.fill(x, y, x + Math.round(w * progress), y + 3, accent);
    }

    private static float peak(float elapsedSeconds, String seed) {
        double bpm = 92.0 + Math.floorMod(seed.hashCode(), 48);
        // The even power makes both sine peaks positive, giving one narrow pulse per beat; at 120
        // BPM and 0.25 s the value is 1.
        double value = Math.sin((elapsedSeconds * bpm / 60.0) * Math.PI);
        return (float) Math.max(0.0, Math.pow(value, 8.0));
    }

    /**
     * Example: 0xff8ea0c4 with alpha 0xdd gives 0xdd8ea0c4.
     */
    private static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /**
     * Text that fits is returned unchanged; otherwise it is cut so that the text plus "..." fits
     * maxWidth.
     */
    private static String trim(Minecraft client, String text, int maxWidth) {
        if (client.font.width(text) <= maxWidth) {
            return text;
        }
        return client.font.plainSubstrByWidth(text, Math.max(0, maxWidth - client.font.width("..."))) + "...";
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
