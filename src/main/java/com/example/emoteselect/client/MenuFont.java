/*
 * Menu font styles. label() translates "font." plus the key, and next() steps in declaration
 * order, wrapping from BOLD back to NORMAL.
 */
package com.example.emoteselect.client;

public enum MenuFont {
    NORMAL("normal"),
    SHADOW("shadow"),
    BOLD("bold");

    private final String key;

    MenuFont(String key) {
        this.key = key;
    }

    public String label() {
        return ClientTranslations.get("font." + key);
    }

    public MenuFont next() {
        MenuFont[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
