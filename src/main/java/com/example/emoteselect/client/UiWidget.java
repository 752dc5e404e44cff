/*
 * Lists the widgets the preferences can switch on. Each id is the constant's lower-case name,
 * which is used as the preference key and as the "widget." translation key.
 */
package com.example.emoteselect.client;

import java.util.Locale;

public enum UiWidget {
    KEYSTROKES, TIMER, POTIONS, ARMOR, MUSIC_NOW_PLAYING, LOCATOR_BAR, PLAYER_HEAD_LOCATORBAR, CHAT_HEADS,
    DAMAGE_NUMBERS, STATISTICS, HIT_COLOR, XP_BAR, BLOCK_OUTLINE, CUSTOM_GLINT, COLOR_SATURATION,
    RED_ENTITY_CROSSHAIR, NO_FOG, CUSTOM_DEATH_MESSAGE, VISUAL_TOOL_DURABILITY, RECOVERED_RESOURCEPACK,
    KUPFERTOOL_OXIDIERUNG;

    private final String id = name().toLowerCase(Locale.ROOT);

    public String id() {
        return id;
    }

    public String label() {
        return ClientTranslations.get("widget." + id);
    }
}
