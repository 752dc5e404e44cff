/*
 * Describes one customisable death message: its id, its translation key, its category, the
 * placeholder names it accepts, and two fallback texts. Its text accessors look up translations
 * built from the id and return the matching fallback when the language files lack an entry.
 */
package com.example.emoteselect.client;

import java.util.List;

/** Known vanilla death messages whose variable parts are explicit, editable placeholders. */
public record CustomDeathMessageDefinition(
        String id,
        String translationKey,
        Category category,
        List<String> placeholders,
        String originalPreviewFallback,
        String defaultTemplateFallback) {
    /**
     * Exact, case-sensitive membership test against the placeholder list.
     */
    public boolean supports(String placeholder) {
        return placeholders.contains(placeholder);
    }

    /**
     * The key is built from id and resolved through getOrDefault, so the fallback field is
     * returned when no translation exists.
     */
    public String originalPreview() {
        return ClientTranslations.getOrDefault("death_message.default." + id, originalPreviewFallback);
    }

    public String defaultTemplate() {
        return ClientTranslations.getOrDefault("death_message.default." + id, defaultTemplateFallback);
    }

    /**
     * Groups definitions; each constant carries a lowercase key string that key() returns.
     */
    public enum Category {
        ENVIRONMENT("environment"),
        MOBS("mobs"),
        PLAYERS("players"),
        SPECIAL("special");

        private final String key;

        Category(String key) { this.key = key; }

        public String key() { return key; }
    }
}
