/*
 * Lists the saved tree areas of the player's current dimension as scrollable cards, four at a
 * time, filtered by a typed name search and sorted by name without regard to case. Rendering and
 * click handling each rebuild the list through areas() and use the same hard-coded coordinates, so
 * the hit tests match what was drawn; any layout change has to be made in both places. The new
 * button starts a selection through TreeAreaManager, and clicking a card opens the editor with
 * this screen as parent. The static drawing helpers are package-visible so other screens can reuse
 * them.
 */
package com.example.emoteselect.client;

import java.util.Comparator;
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

public class TreeAreasScreen extends Screen {
    private static final int PANEL_WIDTH = 360;
    private static final int PANEL_HEIGHT = 236;
    private static final int CARD_HEIGHT = 34;
    /**
     * Number of cards shown at once. It also sets the scroll limit: list size minus this value.
     */
    private static final int VISIBLE = 4;

    /**
     * Search text, capped at 32 characters by charTyped. Every edit resets the scroll to the top,
     * because the filtered list changes.
     */
    private String search = "";
    private boolean searchFocused;
    /**
     * Index of the first area shown. render clamps it each frame, since the list can shrink
     * between frames.
     */
    private int scrollOffset;

    public TreeAreasScreen() {
        super(Component.literal(ClientTranslations.get("areas.title")));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        MenuTheme theme = EmoteSelectPreferences.menuTheme();
        int x = x();
        int y = y();
        graphics.fill(x + 5, y + 6, x + PANEL_WIDTH + 5, y + PANEL_HEIGHT + 6, 0x99000000);
        graphics.fillGradient(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, theme.panelTop(), theme.panelBottom());
        graphics.outline(x, y, PANEL_WIDTH, PANEL_HEIGHT, theme.accent());
        graphics.fill(x, y, x + PANEL_WIDTH, y + 50, theme.header());
        graphics.fill(x, y + 48, x + PANEL_WIDTH, y + 50, theme.accent());
        graphics.text(font, ClientTranslations.get("areas.title"), x + 18, y + 10, theme.text());

        button(graphics, x + PANEL_WIDTH - 92, y + 12, 74, 18, ClientTranslations.get("areas.new"), mouseX, mouseY, theme.warmAccent());
        input(graphics, x + 18, y + 58, PANEL_WIDTH - 36, 18, search.isEmpty() ? ClientTranslations.get("areas.search") : search, searchFocused, mouseX, mouseY);

        List<TreeArea> areas = areas();
        // For example, 6 results allow offsets 0..2, while 3 results force 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, Math.max(0, areas.size() - VISIBLE)));
        if (areas.isEmpty()) {
            graphics.centeredText(font, search.isBlank() ? ClientTranslations.get("areas.empty") : ClientTranslations.get("areas.empty_search"), x + PANEL_WIDTH / 2, y + 120, theme.mutedText());
        }

        // Fewer than four rows are drawn at the end of the list. Cards are spaced 38 apart (34
        // tall plus a 4-unit gap), starting 84 below the panel top.
        for (int i = 0; i < Math.min(VISIBLE, areas.size() - scrollOffset); i++) {
            TreeArea area = areas.get(scrollOffset + i);
            int cy = y + 84 + i * 38;
            card(graphics, x + 18, cy, PANEL_WIDTH - 74, CARD_HEIGHT, inside(mouseX, mouseY, x + 18, cy, PANEL_WIDTH - 74, CARD_HEIGHT), theme.accent());
            // The edit button sits inside the card, and clicks are tested against the whole card,
            // so clicking anywhere on the card opens the editor.
            button(graphics, x + 30, cy + 8, 58, 18, ClientTranslations.get("areas.edit"), mouseX, mouseY, theme.warmAccent());
            graphics.text(font, trim(area.name(), 170), x + 100, cy + 6, theme.text());
            graphics.text(font, trim(area.summary(), 165), x + 100, cy + 20, theme.mutedText());
        }

        arrow(graphics, x + PANEL_WIDTH - 26, y + 104, "^", scrollOffset > 0, mouseX, mouseY, theme);
        arrow(graphics, x + PANEL_WIDTH - 26, y + 134, "v", scrollOffset < Math.max(0, areas.size() - VISIBLE), mouseX, mouseY, theme);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        if (event.button() != 0) {
            return super.mouseClicked(event, repeated);
        }
        int x = x();
        int y = y();
        // The new button is tested first, then the search field. These come before the list, so
        // their areas always win.
        if (inside(event.x(), event.y(), x + PANEL_WIDTH - 92, y + 12, 74, 18)) {
            TreeAreaManager.startNewSelection();
            return true;
        }
        // Focus is recomputed on every left click, so clicking anywhere else unfocuses the search.
        // A click inside the field stops here.
        searchFocused = inside(event.x(), event.y(), x + 18, y + 58, PANEL_WIDTH - 36, 18);
        if (searchFocused) return true;

        List<TreeArea> areas = areas();
        // Arrows react even when drawn as inactive. Clamping makes those clicks change nothing.
        if (inside(event.x(), event.y(), x + PANEL_WIDTH - 26, y + 104, 18, 18)) {
            scrollOffset = Math.max(0, scrollOffset - 1);
            return true;
        }
        if (inside(event.x(), event.y(), x + PANEL_WIDTH - 26, y + 134, 18, 18)) {
            scrollOffset = Math.min(Math.max(0, areas.size() - VISIBLE), scrollOffset + 1);
            return true;
        }
        // Uses the same row bounds and spacing as render, so the hit rows match the drawn cards.
        for (int i = 0; i < Math.min(VISIBLE, areas.size() - scrollOffset); i++) {
            int cy = y + 84 + i * 38;
            if (inside(event.x(), event.y(), x + 18, cy, PANEL_WIDTH - 74, CARD_HEIGHT)) {
                TreeArea area = areas.get(scrollOffset + i);
                // Passes the area's draft along with the area itself, so the editor can work on
                // the draft.
                Minecraft.getInstance().gui.setScreen(new TreeAreaEditorScreen(this, area.draft(), area));
                return true;
            }
        }
        return super.mouseClicked(event, repeated);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While searching, Escape or Enter only drops focus instead of leaving the screen.
        // Backspace on an empty search falls through.
        if (searchFocused) {
            if (event.key() == GLFW.GLFW_KEY_BACKSPACE && !search.isEmpty()) {
                search = search.substring(0, search.length() - 1);
                scrollOffset = 0;
                return true;
            }
            if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_ENTER) {
                searchFocused = false;
                return true;
            }
        }
        // Escape with no focused field opens a new UiSettingsScreen rather than closing to the
        // game.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // A character is added only while the field is focused, is allowed, and the search is
        // under 32 characters.
        if (searchFocused && isAllowed(event) && search.length() < 32) {
            search = search + event.codepointAsString();
            scrollOffset = 0;
            return true;
        }
        return super.charTyped(event);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private List<TreeArea> areas() {
        // The trimmed, lower-cased needle lets a whitespace-only search match every area. Names
        // are lower-cased in the same root locale for a substring match.
        String needle = search.trim().toLowerCase(Locale.ROOT);
        return TreeAreaStorage.areas().stream()
            .filter(area -> currentDimension().equals(area.dimension()))
            .filter(area -> needle.isEmpty() || area.name().toLowerCase(Locale.ROOT).contains(needle))
            .sorted(Comparator.comparing(TreeArea::name, String.CASE_INSENSITIVE_ORDER))
            .toList();
    }

    private String currentDimension() {
        Minecraft client = Minecraft.getInstance();
        return client.level == null ? "" : client.level.dimension().identifier().toString();
    }

    private int x() {
        return (width - PANEL_WIDTH) / 2;
    }

    private int y() {
        // The top is kept at least 8 from the screen edge on short windows. The x in x() has no
        // such floor.
        return Math.max(8, (height - PANEL_HEIGHT) / 2);
    }

    private String trim(String text, int maxWidth) {
        // When the text is too wide, it is cut so that the text plus the ellipsis fits within
        // maxWidth.
        return font.width(text) <= maxWidth ? text : font.plainSubstrByWidth(text, maxWidth - font.width("...")) + "...";
    }

    private static boolean isAllowed(CharacterEvent event) {
        // Accepts normal chat characters plus the extra letters listed.
        return event.isAllowedChatCharacter() || "äöüÄÖÜß".contains(event.codepointAsString());
    }

    /**
     * Half-open rectangle test: the left and top edges are inside, the right and bottom are not.
     * With x = 10 and w = 18, 10 ≤ mx < 28 is inside.
     */
    static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    static void card(GuiGraphicsExtractor g, int x, int y, int w, int h, boolean hover, int accent) {
        g.fill(x + 2, y + 3, x + w + 2, y + h + 3, 0x66000000);
        g.fill(x, y, x + w, y + h, hover ? 0xEE263246 : 0xDD171C29);
        g.outline(x, y, w, h, hover ? 0xFFE7F0FF : 0x884B5875);
        g.fill(x, y, x + 5, y + h, accent);
    }

    static void button(GuiGraphicsExtractor g, int x, int y, int w, int h, String text, int mx, int my, int accent) {
        boolean hover = inside(mx, my, x, y, w, h);
        g.fill(x, y, x + w, y + h, hover ? 0xEE263246 : 0xCC171C29);
        g.outline(x, y, w, h, hover ? 0xFFFFFFFF : accent);
        g.centeredText(Minecraft.getInstance().font, fit(text, w - 8), x + w / 2, y + 5, 0xFFFFFFFF);
    }

    static void input(GuiGraphicsExtractor g, int x, int y, int w, int h, String text, boolean focused, int mx, int my) {
        g.fill(x, y, x + w, y + h, 0xAA0B101A);
        g.outline(x, y, w, h, focused ? 0xFFFFFFFF : inside(mx, my, x, y, w, h) ? 0xFF8BA4D6 : 0x774B5875);
        g.text(Minecraft.getInstance().font, text, x + 7, y + 5, focused || !text.equals(ClientTranslations.get("areas.search")) ? 0xFFFFFFFF : 0xFF6F7B93);
    }

    static void arrow(GuiGraphicsExtractor g, int x, int y, String text, boolean active, int mx, int my, MenuTheme theme) {
        // An inactive arrow never highlights on hover and is drawn dimmed.
        boolean hover = active && inside(mx, my, x, y, 18, 18);
        g.fill(x, y, x + 18, y + 18, active ? (hover ? 0xEE2B6BFF : 0xCC171C29) : 0x66171C29);
        g.outline(x, y, 18, 18, active ? theme.accent() : 0x554B5875);
        g.centeredText(Minecraft.getInstance().font, text, x + 9, y + 6, active ? 0xFFFFFFFF : 0xFF5C667A);
    }

    private static String fit(String text, int maxWidth) {
        // Works like trim, but uses the client font and clamps the width to zero, so a very narrow
        // button still yields a valid cut.
        return Minecraft.getInstance().font.width(text) <= maxWidth ? text : Minecraft.getInstance().font.plainSubstrByWidth(text, Math.max(0, maxWidth - Minecraft.getInstance().font.width("..."))) + "...";
    }
}
