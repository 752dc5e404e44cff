/*
 * Resolves the mod's UI strings through the game's language table, adding the mod's key prefix so
 * callers pass short keys.
 */
package com.example.emoteselect.client;

import net.minecraft.client.resources.language.I18n;

public final class ClientTranslations {
    private ClientTranslations() {
    }

    public static String get(String key, Object... args) {
        return I18n.get("emoteselect." + key, args);
    }

    /**
     * Lets callers supply readable text for keys that may be absent from the language files.
     */
    public static String getOrDefault(String key, String fallback, Object... args) {
        String fullKey = "emoteselect." + key;
        String translated = I18n.get(fullKey, args);
        // Vanilla returns the key itself when a translation is missing.
        return translated.equals(fullKey) ? fallback : translated;
    }
}
