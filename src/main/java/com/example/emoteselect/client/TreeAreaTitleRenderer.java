/*
 * Shows a centred title and optional subtitle on the HUD for a fixed time when a tree area is
 * entered or left, or when an overlap error occurs. The show methods replace one static
 * Presentation stamped with the current wall-clock time, so a new call restarts the animation.
 * register hooks render in as the last HUD element. Each frame, render turns elapsed time into a
 * 0..1 progress value, clears the presentation once it reaches 1, and derives fade, scale and
 * vertical offset from it before wrapping and drawing the text.
 */
package com.example.emoteselect.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class TreeAreaTitleRenderer {

    /**
     * Length in game ticks. render converts it at 50 ms per tick, so 90 ticks last 4500 ms of
     * wall-clock time whatever the real tick rate.
     */
    public static final long DURATION_TICKS = 90;
    private static final Identifier ID = Identifier.fromNamespaceAndPath("emoteselect", "tree_area_titles");
    /**
     * The title now on screen, or null when none is. It is written by the show methods and cleared
     * by render when progress reaches 1.
     */
    private static Presentation presentation;

    private TreeAreaTitleRenderer() {
    }

    public static void register() {
        HudElementRegistry.addLast(ID, (graphics, deltaTracker) -> render(graphics));
    }

    /**
     * Takes the enter or exit variant of each text and colour from the area. A null area shows
     * nothing and leaves any running presentation in place.
     */
    public static void show(TreeArea area, boolean exit, TreeAreaManager.ScreenReturn returnScreen) {
        if (area == null) {
            return;
        }
        String title = exit ? area.exitTitle() : area.enterTitle();
        String subtitle = exit ? area.exitSubtitle() : area.enterSubtitle();
        int titleColor = exit ? area.exitTitleColor() : area.enterTitleColor();
        int subtitleColor = exit ? area.exitSubtitleColor() : area.enterSubtitleColor();
        show(title, subtitle, titleColor, subtitleColor, area.style(), area.animation());
    }

    public static void show(
        String title,
        String subtitle,
        int titleColor,
        int subtitleColor,
        TreeArea.Style style,
        TreeArea.Animation animation
    ) {
        // Overwriting the field discards whatever was showing and starts the timing from now.
        presentation = new Presentation(
            title,
            subtitle,
            titleColor,
            subtitleColor,
            style,
            animation,
            System.currentTimeMillis()
        );
    }

    public static void showError() {
        presentation = new Presentation(
            ClientTranslations.get("areas.error"),
            ClientTranslations.get("areas.overlap_error"),
            0xFFFF5555,
            0xFFFFD166,
            TreeArea.Style.MINECRAFT,
            TreeArea.Animation.SLIDE,
            System.currentTimeMillis()
        );
    }

    private static void render(GuiGraphicsExtractor graphics) {
        Minecraft client = Minecraft.getInstance();
        // Outside a loaded world nothing is drawn, but the timer keeps running on wall-clock time,
        // so a presentation can expire unseen.
        if (presentation == null || client.player == null || client.level == null) {
            return;
        }

        // 50 ms per tick
        float progress = (System.currentTimeMillis() - presentation.startMillis()) / (DURATION_TICKS * 50f);
        // For example, 2250 ms elapsed gives 2250 / 4500 = 0.5, and anything from 4500 ms on ends
        // the presentation.
        if (progress >= 1f) {
            presentation = null;
            return;
        }
        float alpha = alpha(progress);
        // Text wraps to 78% of the scaled screen width, but never narrower than 120. A 400-wide
        // GUI gives 312.
        int safeWidth = Math.max(120, (int) (client.getWindow().getGuiScaledWidth() * 0.78f));
        List<String> titleLines = wrap(client, presentation.title(), safeWidth);
        List<String> subtitleLines = wrap(client, presentation.subtitle(), safeWidth);
        float scale = titleScale(presentation.style(), progress);
        // Lines are 13 units tall before scaling. A MINECRAFT title at full scale 1.85 gets
        // round(24.05) = 24.
        int titleLineHeight = Math.round(13 * scale);
        int subtitleLineHeight = Math.round(13 * subtitleScale(presentation.style()));
        // The 8-unit gap before the subtitle is counted only when a subtitle line exists, so the
        // block stays vertically centred.
        int totalHeight = titleLines.size() * titleLineHeight
            + (subtitleLines.isEmpty() ? 0 : 8 + subtitleLines.size() * subtitleLineHeight);
        int centerX = client.getWindow().getGuiScaledWidth() / 2;
        int y = client.getWindow().getGuiScaledHeight() / 2 - totalHeight / 2 + offsetY(presentation.animation(), progress);

        drawLines(graphics, client, titleLines, centerX, y, scale, withAlpha(presentation.titleColor(), alpha));
        // Moves past the title block plus the same 8-unit gap that totalHeight reserved.
        y += titleLines.size() * titleLineHeight + 8;
        drawLines(graphics, client, subtitleLines, centerX, y, subtitleScale(presentation.style()), withAlpha(presentation.subtitleColor(), alpha));
    }

    private static void drawLines(
        GuiGraphicsExtractor graphics,
        Minecraft client,
        List<String> lines,
        int centerX,
        int y,
        float scale,
        int color
    ) {
        // Each line gets its own pushed matrix, so translate and scale affect only that line. The
        // negative half-width x centres it on centerX, and y advances by the same rounded line
        // height that render used.
        for (String line : lines) {
            graphics.pose().pushMatrix();
            graphics.pose().translate(centerX, y);
            graphics.pose().scale(scale, scale);
            graphics.text(client.font, line, -client.font.width(line) / 2, 0, color, true);
            graphics.pose().popMatrix();
            y += Math.round(13 * scale);
        }
    }

    /**
     * Splits the text into paragraphs at line breaks and greedily packs whitespace-separated words
     * into lines no wider than maxWidth. Null or blank text gives an empty list, which draws
     * nothing.
     */
    private static List<String> wrap(Minecraft client, String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String clean = text == null ? "" : text.trim();
        if (clean.isEmpty()) {
            return lines;
        }

        for (String paragraph : clean.split("\\R")) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split("\\s+")) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (client.font.width(candidate) <= maxWidth) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                // The word did not fit, so the line built so far is flushed before the word starts
                // a new one.
                if (!line.isEmpty()) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                // A word wider than maxWidth is cut into pieces that fit. Each cut is at least one
                // character, so the loop always shrinks the word. A last single character is kept
                // even if it is too wide, and the remaining tail starts the next line.
                while (client.font.width(word) > maxWidth && word.length() > 1) {
                    int cut = Math.max(1, client.font.plainSubstrByWidth(word, maxWidth).length());
                    lines.add(word.substring(0, cut));
                    word = word.substring(cut);
                }
                line.append(word);
            }
            if (!line.isEmpty()) {
                lines.add(line.toString());
            }
        }

        return lines;
    }

    /**
     * Fades in linearly over the first 16% of progress and out over the last 18%. Progress 0.08
     * gives 0.5, and 0.91 gives (1 - 0.91) / 0.18 = 0.5.
     */
    private static float alpha(float progress) {
        if (progress < 0.16f) {
            return progress / 0.16f;
        }
        if (progress > 0.82f) {
            return Math.max(0f, (1f - progress) / 0.18f);
        }
        return 1f;
    }

    private static int offsetY(TreeArea.Animation animation, float progress) {
        if (animation == TreeArea.Animation.SLIDE) {
            // The offset is 18 while invisible and 0 at full alpha, so the text rises into place
            // as it fades in and sinks as it fades out.
            return Math.round((1f - alpha(progress)) * 18f);
        }
        if (animation == TreeArea.Animation.CINEMATIC) {
            // The text drifts up steadily: +6 at the start, 0 at the midpoint, -6 at the end.
            return Math.round((progress - 0.5f) * -12f);
        }
        return 0;
    }

    private static float titleScale(TreeArea.Style style, float progress) {
        float base = switch (style) {
            case MINIMAL -> 1.15f;
            case CINEMATIC -> 2.15f;
            case MINECRAFT -> 1.85f;
            case TREE -> 1.65f;
        };
        // CINEMATIC titles grow from 95% to 100% of base along with alpha for the whole run. Other
        // styles do so only for the first 20%; alpha already reaches 1 at 0.16, so there is no
        // jump when base takes over.
        if (style == TreeArea.Style.CINEMATIC || progress < 0.2f) {
            return base * (0.95f + alpha(progress) * 0.05f);
        }
        return base;
    }

    private static float subtitleScale(TreeArea.Style style) {
        return style == TreeArea.Style.MINIMAL ? 0.85f : style == TreeArea.Style.CINEMATIC ? 1.25f : 1f;
    }

    private static int withAlpha(int color, float alpha) {
        // Alpha is clamped to 0..1 and replaces the top byte of the ARGB colour. For example, 0.5
        // gives round(127.5) = 128.
        int channel = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
        return (color & 0x00FFFFFF) | (channel << 24);
    }

    private record Presentation(
        String title,
        String subtitle,
        int titleColor,
        int subtitleColor,
        TreeArea.Style style,
        TreeArea.Animation animation,
        long startMillis
    ) {
    }
}
