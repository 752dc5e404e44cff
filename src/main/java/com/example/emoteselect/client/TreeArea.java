/*
 * Describes a named rectangle in the X/Z plane, with its scope and dimension strings, enter and
 * exit titles, colours, display style, animation and sound. The immutable TreeArea supports
 * containment and overlap tests. Draft is a mutable copy that normalises its input when built, and
 * area() normalises it again when turning it back into a TreeArea. The Style and Animation enums
 * carry translation keys, cycle through their values, and parse names with a fixed fallback.
 */
package com.example.emoteselect.client;

import java.util.UUID;

public record TreeArea(String id, String scope, String dimension, String name, int minX, int maxX, int minZ, int maxZ,
                       String enterTitle, String enterSubtitle, int enterTitleColor, int enterSubtitleColor,
                       TreeArea.Style style, TreeArea.Animation animation, String soundId, boolean exitEnabled,
                       String exitTitle, String exitSubtitle, int exitTitleColor, int exitSubtitleColor) {
    /**
     * Bounds are half-open: with minX 0 and maxX 10, x = 9.99 is inside and x = 10 is not.
     */
    public boolean contains(double x, double z) {
        return x >= minX && x < maxX && z >= minZ && z < maxZ;
    }

    public boolean overlaps(TreeArea other) {
        // Strict comparisons mean areas that only share an edge do not overlap: for [0,10) and
        // [10,20), maxX 10 > 10 is false.
        return minX < other.maxX && maxX > other.minX && minZ < other.maxZ && maxZ > other.minZ;
    }

    public String summary() {
        // Produces the style label followed by a translated note saying whether the area has only
        // an enter message or both enter and exit messages.
        return style.label() + " • " + (exitEnabled
                ? ClientTranslations.get("areas.enter_exit")
                : ClientTranslations.get("areas.enter_only"));
    }

    public Draft draft() {
        // The Draft constructor normalises these values, so the copy may differ from this record,
        // for example by getting a generated id or a fallback name.
        return new Draft(id, scope, dimension, name, minX, maxX, minZ, maxZ, enterTitle, enterSubtitle,
                enterTitleColor, enterSubtitleColor, style, animation, soundId, exitEnabled,
                exitTitle, exitSubtitle, exitTitleColor, exitSubtitleColor);
    }

    public enum Style {
        MINECRAFT("minecraft"),
        CINEMATIC("cinematic"),
        MINIMAL("minimal"),
        TREE("tree");

        private final String key;

        Style(String key) {
            this.key = key;
        }

        public String key() {
            return key;
        }

        public String label() {
            return ClientTranslations.get("areas.style." + key);
        }

        public Style next() {
            // Wraps at the end, so TREE.next() gives MINECRAFT.
            return values()[(ordinal() + 1) % values().length];
        }

        public static Style byName(String name) {
            try {
                // Matches constant names such as "CINEMATIC", not lowercase keys. Null becomes "",
                // which valueOf rejects, so null and unknown names both give TREE.
                return valueOf(name == null ? "" : name);
            } catch (IllegalArgumentException ignored) {
                return TREE;
            }
        }
    }

    public enum Animation {
        FADE("fade"),
        SLIDE("slide"),
        ZOOM("zoom"),
        CINEMATIC("cinematic");

        private final String key;

        Animation(String key) {
            this.key = key;
        }

        public String key() {
            return key;
        }

        public String label() {
            return ClientTranslations.get("areas.animation." + key);
        }

        public Animation next() {
            return values()[(ordinal() + 1) % values().length];
        }

        public static Animation byName(String name) {
            try {
                return valueOf(name == null ? "" : name);
            } catch (IllegalArgumentException ignored) {
                // Null or unknown names give FADE.
                return FADE;
            }
        }
    }

    /**
     * Public fields let an editor change values in place. area() produces the validated record.
     */
    public static final class Draft {
        public String id;
        public String scope;
        public String dimension;
        public String name;
        public int minX;
        public int maxX;
        public int minZ;
        public int maxZ;
        public String enterTitle;
        public String enterSubtitle;
        public int enterTitleColor;
        public int enterSubtitleColor;
        public Style style;
        public Animation animation;
        public String soundId;
        public boolean exitEnabled;
        public String exitTitle;
        public String exitSubtitle;
        public int exitTitleColor;
        public int exitSubtitleColor;

        public Draft(String id, String scope, String dimension, String name, int minX, int maxX, int minZ, int maxZ,
                     String enterTitle, String enterSubtitle, int enterTitleColor, int enterSubtitleColor,
                     Style style, Animation animation, String soundId, boolean exitEnabled,
                     String exitTitle, String exitSubtitle, int exitTitleColor, int exitSubtitleColor) {
            // A null or blank id gets a random UUID, so every draft has a non-empty id.
            this.id = id == null || id.isBlank() ? UUID.randomUUID().toString() : id;
            this.scope = scope == null ? "" : scope;
            this.dimension = dimension == null ? "" : dimension;
            this.name = clean(name, ClientTranslations.get("areas.new_area"), 32);
            this.minX = minX;
            this.maxX = maxX;
            this.minZ = minZ;
            this.maxZ = maxZ;
            // Uses the already cleaned name, so an empty enter title shows the area's name.
            this.enterTitle = clean(enterTitle, this.name, 100);
            this.enterSubtitle = clean(enterSubtitle, "", 100);
            // Forces full alpha: 0x336699 becomes 0xff336699.
            this.enterTitleColor = enterTitleColor | 0xff000000;
            this.enterSubtitleColor = enterSubtitleColor | 0xff000000;
            this.style = style == null ? Style.TREE : style;
            this.animation = animation == null ? Animation.FADE : animation;
            this.soundId = soundId == null ? "" : soundId;
            this.exitEnabled = exitEnabled;
            this.exitTitle = clean(exitTitle, ClientTranslations.get("areas.default_exit_title"), 100);
            this.exitSubtitle = clean(exitSubtitle, "", 100);
            this.exitTitleColor = exitTitleColor | 0xff000000;
            this.exitSubtitleColor = exitSubtitleColor | 0xff000000;
        }

        public TreeArea area() {
            // Re-cleans everything because the public fields may have been edited, and orders the
            // bounds: minX 10 with maxX 2 yields 2 and 10.
            return new TreeArea(id, scope, dimension, clean(name, ClientTranslations.get("areas.new_area"), 32),
                    Math.min(minX, maxX), Math.max(minX, maxX), Math.min(minZ, maxZ), Math.max(minZ, maxZ),
                    clean(enterTitle, name, 100), clean(enterSubtitle, "", 100),
                    enterTitleColor | 0xff000000, enterSubtitleColor | 0xff000000,
                    style, animation, soundId == null ? "" : soundId, exitEnabled,
                    clean(exitTitle, ClientTranslations.get("areas.default_exit_title"), 100), clean(exitSubtitle, "", 100),
                    exitTitleColor | 0xff000000, exitSubtitleColor | 0xff000000);
        }

        private static String clean(String value, String fallback, int max) {
            // Trims the value, uses the fallback when the result is empty, then cuts it to max
            // characters: "  Oak  " becomes "Oak", and a 40-character name keeps its first 32. The
            // fallback is truncated too, but not trimmed.
            String clean = value == null ? "" : value.trim();
            if (clean.isEmpty()) {
                clean = fallback == null ? "" : fallback;
            }
            return clean.length() > max ? clean.substring(0, max) : clean;
        }
    }
}
