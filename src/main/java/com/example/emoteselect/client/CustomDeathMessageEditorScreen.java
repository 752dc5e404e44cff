/*
 * Provides an editing panel for one death-message definition, showing the original message, an
 * editable template field with a drawn caret, and a live preview built by
 * CustomDeathMessageFormatter.preview. Typing, backspace, reset and placeholder insertion each
 * change the template and cursor together, then save straight to EmoteSelectPreferences. Back,
 * Done and Escape save once more and return to the parent screen. When the text just before the
 * cursor is a '%' followed by no whitespace, a dropdown of matching placeholders opens below the
 * field. A placeholder can be picked from it with the mouse, or with the arrow keys and Enter or
 * Tab.
 */
package com.example.emoteselect.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class CustomDeathMessageEditorScreen extends Screen {
    private static final int WIDTH = 320;
    private static final int HEIGHT = 220;

    private final Screen parent;
    private final CustomDeathMessageDefinition definition;
    /**
     * Working template text; cursor is an index into it between 0 and template.length(), and every
     * edit updates both together.
     */
    private String template;
    private int cursor;
    /**
     * Starts focused so typing edits the template as soon as the screen opens.
     */
    private boolean fieldFocused = true;
    private boolean suggestionsOpen;
    /**
     * Highlighted dropdown row, kept within the current suggestion list by updateSuggestions and
     * insertSuggestion.
     */
    private int suggestionIndex;

    public CustomDeathMessageEditorScreen(Screen parent, CustomDeathMessageDefinition definition) {
        super(Component.literal(ClientTranslations.get("death_message.editor")));
        this.parent = parent;
        this.definition = definition;
        this.template = CustomDeathMessages.template(definition);
        this.cursor = template.length();
    }

    /**
     * Offsets used here must match the hit boxes in mouseClicked; the body starts 58 pixels below
     * the panel top.
     */
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float pt) {
        extractTransparentBackground(g);
        int x = x(), y = y();
        g.fill(x + 5, y + 6, x + WIDTH + 5, y + HEIGHT + 6, 0x99000000);
        g.fillGradient(x, y, x + WIDTH, y + HEIGHT, 0xF0070A12, 0xF0182034);
        g.outline(x, y, WIDTH, HEIGHT, 0xCC75C9FF);
        g.fill(x, y, x + WIDTH, y + 45, 0xEE1A2438);
        g.fill(x, y + 43, x + WIDTH, y + 45, 0xFF65C7FF);

        CustomDeathMessageScreen.button(g, x + 12, y + 10, 56, ClientTranslations.get("common.back"), mx, my, 0xFF65C7FF);
        g.text(font, ClientTranslations.get("death_message.editor"), x + 78, y + 9, 0xFFFFFFFF);
        g.text(font, trim(definition.translationKey(), 224), x + 78, y + 25, 0xFF96A5C2);

        int bodyY = y + 58;
        g.text(font, ClientTranslations.get("death_message.original"), x + 18, bodyY, 0xFFFFD166);
        drawBox(g, x + 18, bodyY + 12, WIDTH - 36, 24, definition.originalPreview(), false, mx, my);
        g.text(font, ClientTranslations.get("death_message.template"), x + 18, bodyY + 46, 0xFFFFD166);
        drawBox(g, x + 18, bodyY + 58, WIDTH - 36, 24, visibleTemplate(), fieldFocused, mx, my);
        g.text(font, ClientTranslations.get("death_message.preview"), x + 18, bodyY + 92, 0xFFFFD166);
        drawBox(g, x + 18, bodyY + 104, WIDTH - 36, 24, CustomDeathMessageFormatter.preview(definition, template), false, mx, my);
        g.text(font, ClientTranslations.get("death_message.placeholders", String.join(" ", definition.placeholders())), x + 18, bodyY + 134, 0xFF96A5C2);

        CustomDeathMessageScreen.button(g, x + 18, y + HEIGHT - 28, 78, ClientTranslations.get("common.reset"), mx, my, 0xFFFFD166);
        CustomDeathMessageScreen.button(g, x + WIDTH - 96, y + HEIGHT - 28, 78, ClientTranslations.get("common.done"), mx, my, 0xFF75F0A6);

        // Drawn last so the dropdown, which starts just under the template box at bodyY + 84,
        // covers the preview box.
        drawSuggestions(g, x + 22, bodyY + 84, mx, my);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() != 0) return super.mouseClicked(event, doubleClick);
        int x = x(), y = y();
        int bodyY = y + 58;
        // Back and Done share the same hit height of 18 that button() draws, and both save before
        // leaving.
        if (inside(event, x + 12, y + 10, 56, 18) || inside(event, x + WIDTH - 96, y + HEIGHT - 28, 78, 18)) {
            save();
            Minecraft.getInstance().gui.setScreen(parent);
            return true;
        }
        if (inside(event, x + 18, y + HEIGHT - 28, 78, 18)) {
            // Resetting to the default makes save() store an empty string, so the list screen
            // marks the entry as not customised.
            template = definition.defaultTemplate();
            cursor = template.length();
            save();
            return true;
        }

        List<String> suggestions = suggestions();
        // Dropdown rows are tested before focus is updated, so a click on a row inserts the
        // placeholder instead of counting as a click outside the field.
        if (suggestionsOpen) {
            for (int i = 0; i < suggestions.size(); i++) {
                if (inside(event, x + 22, bodyY + 84 + i * 16, 82, 16)) {
                    suggestionIndex = i;
                    insertSuggestion();
                    return true;
                }
            }
        }

        // Any other left click is consumed; it focuses the field only inside the template box and
        // closes the dropdown otherwise.
        fieldFocused = inside(event, x + 18, bodyY + 58, WIDTH - 36, 24);
        if (!fieldFocused) suggestionsOpen = false;
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (fieldFocused) {
            // With the dropdown open, Escape only closes it; a second Escape reaches the branch
            // below that leaves the screen.
            if (suggestionsOpen && event.key() == GLFW.GLFW_KEY_ESCAPE) {
                suggestionsOpen = false;
                return true;
            }
            if (suggestionsOpen && event.key() == GLFW.GLFW_KEY_DOWN) {
                suggestionIndex = Math.min(suggestions().size() - 1, suggestionIndex + 1);
                return true;
            }
            if (suggestionsOpen && event.key() == GLFW.GLFW_KEY_UP) {
                suggestionIndex = Math.max(0, suggestionIndex - 1);
                return true;
            }
            // Enter or Tab inserts the highlighted placeholder only while the dropdown is open;
            // otherwise Enter falls through and unfocuses the field.
            if (suggestionsOpen && (event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_TAB)) {
                insertSuggestion();
                return true;
            }
            // Removes the character before the cursor; at cursor 0 the key falls through
            // unhandled.
            if (event.key() == GLFW.GLFW_KEY_BACKSPACE && cursor > 0) {
                template = template.substring(0, cursor - 1) + template.substring(cursor);
                cursor--;
                save();
                updateSuggestions();
                return true;
            }
            // Cursor moves do not save but re-check the dropdown, since the cursor may enter or
            // leave a %-word.
            if (event.key() == GLFW.GLFW_KEY_LEFT) {
                cursor = Math.max(0, cursor - 1);
                updateSuggestions();
                return true;
            }
            if (event.key() == GLFW.GLFW_KEY_RIGHT) {
                cursor = Math.min(template.length(), cursor + 1);
                updateSuggestions();
                return true;
            }
            if (event.key() == GLFW.GLFW_KEY_ENTER) {
                fieldFocused = false;
                suggestionsOpen = false;
                return true;
            }
        }
        // Reached when the field is unfocused, or for Escape with no dropdown open.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            save();
            Minecraft.getInstance().gui.setScreen(parent);
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (fieldFocused && event.isAllowedChatCharacter()) {
            // Input stops at 160 characters, but the event is still consumed so it never reaches
            // super.
            if (template.length() < 160) {
                String typed = event.codepointAsString();
                template = template.substring(0, cursor) + typed + template.substring(cursor);
                cursor += typed.length();
                save();
                updateSuggestions();
            }
            return true;
        }
        return super.charTyped(event);
    }

    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Border is white when focused, blue when hovered and dim otherwise; text is trimmed to width
     * - 10 to leave 5 pixels of padding on each side.
     */
    private void drawBox(GuiGraphicsExtractor g, int x, int y, int width, int height, String value, boolean focused, int mx, int my) {
        int fill = 0xAA0A0D14;
        int border = focused ? 0xFFFFFFFF : inside(mx, my, x, y, width, height) ? 0xFF65C7FF : 0x774B5875;
        g.fill(x, y, x + width, y + height, fill);
        g.outline(x, y, width, height, border);
        g.text(font, trim(value, width - 10), x + 5, y + 8, 0xFFFFFFFF);
    }

    private void drawSuggestions(GuiGraphicsExtractor g, int x, int y, int mx, int my) {
        List<String> suggestions = suggestions();
        if (!suggestionsOpen || suggestions.isEmpty()) return;
        int width = 82;
        for (int i = 0; i < suggestions.size(); i++) {
            boolean active = i == suggestionIndex || inside(mx, my, x, y + i * 16, width, 16);
            g.fill(x, y + i * 16, x + width, y + i * 16 + 16, active ? 0xEE263246 : 0xEE171C29);
            g.outline(x, y + i * 16, width, 16, active ? 0xFFFFD166 : 0xFF65C7FF);
            g.text(font, suggestions.get(i), x + 5, y + i * 16 + 4, 0xFFFFFFFF);
        }
    }

    /**
     * Shows the caret only while focused, without changing template; for "ab" with cursor 1 this
     * gives "a|b".
     */
    private String visibleTemplate() {
        if (!fieldFocused) return template;
        return template.substring(0, cursor) + "|" + template.substring(cursor);
    }

    /**
     * Replaces the text from the '%' up to the cursor with the chosen placeholder and keeps the
     * text after the cursor. For "hi %pl" with cursor 6, start is 3, so with "%player%" the result
     * is "hi %player%" and the cursor becomes 11. The index is clamped in case the list shrank.
     */
    private void insertSuggestion() {
        List<String> suggestions = suggestions();
        if (suggestions.isEmpty()) return;
        int start = variableStart();
        String value = suggestions.get(Math.max(0, Math.min(suggestionIndex, suggestions.size() - 1)));
        template = template.substring(0, start) + value + template.substring(cursor);
        cursor = start + value.length();
        suggestionsOpen = false;
        save();
    }

    /**
     * Opens the dropdown only when a %-word precedes the cursor and at least one placeholder
     * matches, and pulls suggestionIndex back into range.
     */
    private void updateSuggestions() {
        List<String> suggestions = suggestions();
        suggestionsOpen = variableStart() >= 0 && !suggestions.isEmpty();
        suggestionIndex = Math.max(0, Math.min(suggestionIndex, suggestions.size() - 1));
    }

    /**
     * Case-insensitive prefix match of the text from the '%' to the cursor against each
     * placeholder, keeping the definition's order; empty when no %-word precedes the cursor.
     */
    private List<String> suggestions() {
        int start = variableStart();
        if (start < 0) return List.of();
        String partial = template.substring(start, cursor).toLowerCase(Locale.ROOT);
        List<String> variables = new ArrayList<>();
        for (String placeholder : definition.placeholders()) {
            if (placeholder.toLowerCase(Locale.ROOT).startsWith(partial)) variables.add(placeholder);
        }
        return variables;
    }

    /**
     * Finds the last '%' at or before cursor - 1 and rejects it if whitespace lies between it and
     * the cursor. For "a %ki" with cursor 5 it returns 2; for "a % ki" it returns -1.
     */
    private int variableStart() {
        int percent = template.lastIndexOf('%', Math.max(0, cursor - 1));
        if (percent < 0 || percent > cursor) return -1;
        for (int i = percent; i < cursor; i++) {
            if (Character.isWhitespace(template.charAt(i))) return -1;
        }
        return percent;
    }

    /**
     * A template equal to the default is stored as an empty string.
     */
    private void save() {
        EmoteSelectPreferences.setCustomDeathMessageTemplate(definition.id(), template.equals(definition.defaultTemplate()) ? "" : template);
    }

    private boolean inside(MouseButtonEvent event, int x, int y, int width, int height) {
        return CustomDeathMessageScreen.inside(event.x(), event.y(), x, y, width, height);
    }

    private boolean inside(double mx, double my, int x, int y, int width, int height) {
        return CustomDeathMessageScreen.inside(mx, my, x, y, width, height);
    }

    /**
     * Cuts the text so that it, plus the "..." suffix, fits within width pixels.
     */
    private String trim(String value, int width) {
        if (font.width(value) <= width) return value;
        return font.plainSubstrByWidth(value, width - font.width("...")) + "...";
    }

    private int x() {
        return (width - WIDTH) / 2;
    }

    private int y() {
        // Centres the panel vertically but keeps it at least 8 pixels below the top of short
        // windows.
        return Math.max(8, (height - HEIGHT) / 2);
    }
}
