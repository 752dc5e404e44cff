/*
 * Lists the four screen corners a widget can sit in. label() looks up the translated name
 * "position.<key>", and next() cycles in declaration order, wrapping from RIGHT_BOTTOM back to
 * LEFT_TOP.
 */
package com.example.emoteselect.client;

public enum UiPosition {
    LEFT_TOP("left_top"), RIGHT_TOP("right_top"), LEFT_BOTTOM("left_bottom"), RIGHT_BOTTOM("right_bottom");

    private final String key;

    UiPosition(String key) {
        this.key = key;
    }

    public String label() {
        return ClientTranslations.get("position." + key);
    }

    public UiPosition next() {
        UiPosition[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
