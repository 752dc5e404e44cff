/*
 * Colour themes for menus. Each constant carries a translation key and seven packed 0xAARRGGBB
 * colours exposed through getters. label() looks up "theme." plus the key, and next() cycles
 * themes in declaration order.
 */
package com.example.emoteselect.client;

public enum MenuTheme {
    /**
     * Arguments follow the constructor order: key, panelTop, panelBottom, header, accent,
     * warmAccent, text, mutedText. The high byte is alpha, so the 0xF0 and 0xEE entries are
     * slightly translucent and the 0xFF entries are opaque.
     */
    DARK("dark", 0xF0070A12, 0xF0182034, 0xEE1A2438, 0xFF65C7FF, 0xFFFFD166,
            0xFFFFFFFF, 0xFFB8C7E6),
    BLUE("blue", 0xF0071220, 0xF0122F52, 0xEE163D66, 0xFF65D8FF, 0xFFFFD166,
            0xFFFFFFFF, 0xFFB7DFFF),
    GREEN("green", 0xF008160F, 0xF0143020, 0xEE193825, 0xFF75F0A6, 0xFFFFD166,
            0xFFFFFFFF, 0xFFC1F7D2),
    PINK("pink", 0xF0180A16, 0xF03A1734, 0xEE472040, 0xFFFF7BCA, 0xFF8EF6FF,
            0xFFFFFFFF, 0xFFFFC7EA);

    private final String key;
    private final int panelTop;
    private final int panelBottom;
    private final int header;
    private final int accent;
    private final int warmAccent;
    private final int text;
    private final int mutedText;

    MenuTheme(
            String key,
            int panelTop,
            int panelBottom,
            int header,
            int accent,
            int warmAccent,
            int text,
            int mutedText
    ) {
        this.key = key;
        this.panelTop = panelTop;
        this.panelBottom = panelBottom;
        this.header = header;
        this.accent = accent;
        this.warmAccent = warmAccent;
        this.text = text;
        this.mutedText = mutedText;
    }

    public String label() {
        return ClientTranslations.get("theme." + key);
    }

    public int panelTop() {
        return panelTop;
    }

    public int panelBottom() {
        return panelBottom;
    }

    public int header() {
        return header;
    }

    public int accent() {
        return accent;
    }

    public int warmAccent() {
        return warmAccent;
    }

    public int text() {
        return text;
    }

    public int mutedText() {
        return mutedText;
    }

    public MenuTheme next() {
        MenuTheme[] values = values();
        // The modulo wraps the last constant back to the first, so PINK.next() is DARK.
        return values[(ordinal() + 1) % values.length];
    }
}
