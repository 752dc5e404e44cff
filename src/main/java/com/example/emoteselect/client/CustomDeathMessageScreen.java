/*
 * Lists death-message definitions for browsing, filtering and opening in the editor. The list is
 * fetched again from CustomDeathMessages.filtered on every draw and click, using the search text
 * and the selected category. It shows VISIBLE rows per page, with a scroll offset that pages in
 * steps of VISIBLE. The header button toggles the whole custom death message widget. Clicking a
 * row opens CustomDeathMessageEditorScreen with this screen as its parent, so the editor returns
 * here. The static button and inside helpers are shared with the editor screen.
 */
package com.example.emoteselect.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class CustomDeathMessageScreen extends Screen {
    private static final int WIDTH = 320;
    private static final int HEIGHT = 230;
    /**
     * Rows per page; the down arrow at listY + 88 and its click box at y + 190 are placed to fit
     * this count of 22-pixel rows.
     */
    private static final int VISIBLE = 5;

    private final Screen parent;
    private String search = "";
    private boolean searchFocused;
    /**
     * A null category stands for the "all" chip.
     */
    private CustomDeathMessageDefinition.Category category;
    /**
     * Index of the first shown entry; always a multiple of VISIBLE after clamping, since it only
     * moves in page steps.
     */
    private int scroll;

    public CustomDeathMessageScreen(Screen parent) {
        super(Component.literal(ClientTranslations.get("death_message.title")));
        this.parent = parent;
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float pt) {
        extractTransparentBackground(g);
        int x = x(), y = y();
        g.fill(x + 5, y + 6, x + WIDTH + 5, y + HEIGHT + 6, 0x99000000);
        g.fillGradient(x, y, x + WIDTH, y + HEIGHT, 0xF0070A12, 0xF0182034);
        g.outline(x, y, WIDTH, HEIGHT, 0xCC75C9FF);
        g.fill(x, y, x + WIDTH, y + 45, 0xEE1A2438);
        g.fill(x, y + 43, x + WIDTH, y + 45, 0xFF65C7FF);

        g.fill(x + 12, y + 11, x + 17, y + 34, 0xFFFFD166);
        g.text(font, ClientTranslations.get("death_message.title"), x + 24, y + 9, 0xFFFFFFFF);
        button(g, x + WIDTH - 68, y + 10, 54, ClientTranslations.get(
                EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.CUSTOM_DEATH_MESSAGE.id()) ? "common.on" : "common.off"),
                mx, my, 0xFF75F0A6);

        drawSearch(g, x + 18, y + 54, WIDTH - 36, mx, my);
        drawCategories(g, x + 18, y + 76, mx, my);

        List<CustomDeathMessageDefinition> entries = entries();
        // Clamped on every draw because a new search or category can shrink the list below the
        // current page.
        scroll = Math.max(0, Math.min(maxOffset(entries), scroll));
        int listY = y + 102;
        // Draws at most VISIBLE rows and fewer on the last page: with 12 entries and scroll 10,
        // only 2 rows are drawn.
        for (int i = 0; i < Math.min(VISIBLE, entries.size() - scroll); i++) {
            drawEntry(g, x + 18, listY + i * 22, WIDTH - 54, entries.get(scroll + i), mx, my);
        }
        if (entries.isEmpty()) {
            g.centeredText(font, ClientTranslations.get("common.nothing_found"), x + WIDTH / 2, listY + 44, 0xFF96A5C2);
        }
        arrow(g, x + WIDTH - 30, listY, "^", scroll > 0, mx, my);
        arrow(g, x + WIDTH - 30, listY + 88, "v", scroll < maxOffset(entries), mx, my);
        button(g, x + 18, y + HEIGHT - 26, 66, ClientTranslations.get("common.back"), mx, my, 0xFF65C7FF);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() != 0) return super.mouseClicked(event, doubleClick);
        int x = x(), y = y();
        if (inside(event.x(), event.y(), x + WIDTH - 68, y + 10, 54, 18)) {
            EmoteSelectPreferences.toggleUiWidget(UiWidget.CUSTOM_DEATH_MESSAGE.id());
            return true;
        }
        if (inside(event.x(), event.y(), x + 18, y + 54, WIDTH - 36, 16)) {
            searchFocused = true;
            return true;
        }
        // Any left click outside the search box drops search focus before the other targets are
        // checked.
        searchFocused = false;
        if (inside(event.x(), event.y(), x + 18, y + HEIGHT - 26, 66, 16)) {
            Minecraft.getInstance().gui.setScreen(parent);
            return true;
        }
        // Chips sit 58 pixels apart. Chip 0 is "all" (null), and chip i maps to
        // Category.values()[i - 1]. Changing the category jumps back to the first page.
        for (int i = 0; i < 5; i++) {
            int chipX = x + 18 + i * 58;
            if (inside(event.x(), event.y(), chipX, y + 76, 54, 16)) {
                category = i == 0 ? null : CustomDeathMessageDefinition.Category.values()[i - 1];
                scroll = 0;
                return true;
            }
        }
        List<CustomDeathMessageDefinition> entries = entries();
        // The up arrow pages back by VISIBLE, stopping at 0; the down arrow pages forward but
        // never past maxOffset.
        if (inside(event.x(), event.y(), x + WIDTH - 30, y + 102, 18, 18)) {
            scroll = Math.max(0, scroll - VISIBLE);
            return true;
        }
        if (inside(event.x(), event.y(), x + WIDTH - 30, y + 190, 18, 18)) {
            scroll = Math.min(maxOffset(entries), scroll + VISIBLE);
            return true;
        }
        // Row hit boxes are 18 pixels tall inside a 22-pixel stride, so clicks in the gaps open
        // nothing.
        for (int i = 0; i < Math.min(VISIBLE, entries.size() - scroll); i++) {
            if (inside(event.x(), event.y(), x + 18, y + 102 + i * 22, WIDTH - 54, 18)) {
                Minecraft.getInstance().gui.setScreen(new CustomDeathMessageEditorScreen(this, entries.get(scroll + i)));
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (searchFocused) {
            // Removing a search character resets scroll because the filtered results change.
            if (event.key() == GLFW.GLFW_KEY_BACKSPACE && !search.isEmpty()) {
                search = search.substring(0, search.length() - 1);
                scroll = 0;
                return true;
            }
            // Escape or Enter only unfocus the search box; a later Escape leaves the screen.
            if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_ENTER) {
                searchFocused = false;
                return true;
            }
        }
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            Minecraft.getInstance().gui.setScreen(parent);
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (searchFocused && event.isAllowedChatCharacter()) {
            // The search is capped at 28 characters, but the event is still consumed when full.
            if (search.length() < 28) {
                search += event.codepointAsString();
                scroll = 0;
            }
            return true;
        }
        return super.charTyped(event);
    }

    public boolean isPauseScreen() {
        return false;
    }

    private void drawEntry(GuiGraphicsExtractor g, int x, int y, int width, CustomDeathMessageDefinition definition,
                           int mx, int my) {
        boolean hovered = inside(mx, my, x, y, width, 18);
        // An entry counts as customised when its stored template is non-blank; the editor stores
        // "" for default templates, so those keep the blue stripe instead of gold.
        boolean custom = !EmoteSelectPreferences.customDeathMessageTemplate(definition.id()).isBlank();
        g.fill(x + 2, y + 2, x + width + 2, y + 20, 0x66000000);
        g.fill(x, y, x + width, y + 18, hovered ? 0xEE263246 : 0xDD171C29);
        g.outline(x, y, width, 18, hovered ? 0xFFE7F0FF : 0x884B5875);
        g.fill(x, y, x + 4, y + 18, custom ? 0xFFFFD166 : 0xFF65C7FF);
        g.text(font, trim(definition.originalPreview(), width - 26), x + 10, y + 5, 0xFFFFFFFF);
        g.text(font, ">", x + width - 12, y + 5, 0xFFB8C7E6);
    }

    private void drawCategories(GuiGraphicsExtractor g, int x, int y, int mx, int my) {
        chip(g, x, y, ClientTranslations.get("death_message.category.all"), category == null, mx, my);
        for (int i = 0; i < CustomDeathMessageDefinition.Category.values().length; i++) {
            CustomDeathMessageDefinition.Category current = CustomDeathMessageDefinition.Category.values()[i];
            chip(g, x + 58 + i * 58, y,
                    ClientTranslations.get("death_message.category." + current.key()), category == current, mx, my);
        }
    }

    private void chip(GuiGraphicsExtractor g, int x, int y, String label, boolean active, int mx, int my) {
        int accent = active ? 0xFFFFD166 : 0xFF65C7FF;
        g.fill(x, y, x + 54, y + 16, inside(mx, my, x, y, 54, 16) ? 0xEE263246 : 0xCC171C29);
        g.outline(x, y, 54, 16, accent);
        g.centeredText(font, trim(label, 48), x + 27, y + 4, active ? 0xFFFFFFFF : 0xFFB8C7E6);
    }

    private void drawSearch(GuiGraphicsExtractor g, int x, int y, int width, int mx, int my) {
        g.fill(x, y, x + width, y + 16, 0xAA0A0D14);
        g.outline(x, y, width, 16, searchFocused ? 0xFFFFFFFF : inside(mx, my, x, y, width, 16) ? 0xFF65C7FF : 0x774B5875);
        String value = search.isEmpty() ? ClientTranslations.get("common.search") : search;
        g.text(font, trim(value, width - 10), x + 5, y + 4, search.isEmpty() ? 0xFF6F7B93 : 0xFFFFFFFF);
    }

    private void arrow(GuiGraphicsExtractor g, int x, int y, String label, boolean active, int mx, int my) {
        g.fill(x, y, x + 18, y + 18, active ? 0xCC171C29 : 0x66171C29);
        g.outline(x, y, 18, 18, active ? 0xFF65C7FF : 0x554B5875);
        g.centeredText(font, label, x + 9, y + 6, active ? 0xFFFFFFFF : 0xFF5C667A);
    }

    /**
     * Static so the editor screen can reuse it, which is why it takes the font from
     * Minecraft.getInstance(). Its height of 18 must match the click boxes in both screens.
     */
    static void button(GuiGraphicsExtractor g, int x, int y, int width, String label, int mx, int my, int accent) {
        boolean hovered = inside(mx, my, x, y, width, 18);
        g.fill(x, y, x + width, y + 18, hovered ? 0xEE263246 : 0xDD171C29);
        g.outline(x, y, width, 18, hovered ? 0xFFE7F0FF : accent);
        g.centeredText(Minecraft.getInstance().font, label, x + width / 2, y + 5, 0xFFFFFFFF);
    }

    private List<CustomDeathMessageDefinition> entries() {
        return CustomDeathMessages.filtered(search, category);
    }

    /**
     * Offset of the last page. With 12 entries it is (11 / 5) * 5 = 10; with 10 entries it is 5;
     * with 5 or fewer it is 0.
     */
    private int maxOffset(List<CustomDeathMessageDefinition> entries) {
        return entries.size() <= VISIBLE ? 0 : (entries.size() - 1) / VISIBLE * VISIBLE;
    }

    private String trim(String value, int width) {
        if (font.width(value) <= width) return value;
        return font.plainSubstrByWidth(value, width - font.width("...")) + "...";
    }

    private int x() {
        return (width - WIDTH) / 2;
    }

    /**
     * Keeps the panel at least 8 pixels below the top when the window is shorter than HEIGHT.
     */
    private int y() {
        return Math.max(8, (height - HEIGHT) / 2);
    }

    /**
     * Half-open rectangle test: the left and top edges count as inside, the right and bottom edges
     * do not.
     */
    static boolean inside(double mx, double my, int x, int y, int width, int height) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }
}
