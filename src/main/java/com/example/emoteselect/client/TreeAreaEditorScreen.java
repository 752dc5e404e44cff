/*
 * Runs a paged editor for one tree area's draft: a menu page leads to text, enter/exit and display
 * pages, and each page has its own panel size. Rendering and click handling use the same
 * hard-coded rectangles relative to the panel origin, and x() and y() recompute that origin from
 * the current page. Edits go straight into the shared draft object. Colour, sound and preview
 * actions hand control to other screens or to TreeAreaManager. Save, cancel and a two-click delete
 * return to the parent screen.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class TreeAreaEditorScreen extends Screen {
    /**
     * Screen shown again by cancel, Escape, a successful save and delete.
     */
    private final Screen parent;

    /**
     * Mutable working copy; every field edit writes into it immediately, not only on save.
     */
    private final TreeArea.Draft draft;
    /**
     * Stored area this draft came from; when null, the delete button can only arm itself and never
     * deletes.
     */
    private final TreeArea original;
    /**
     * Text input currently receiving keystrokes; it is recomputed on every left click, so clicking
     * elsewhere drops focus.
     */
    private Field focused = Field.NONE;
    private Page page = Page.MENU;
    /**
     * Selects whether the enter/exit page's inputs and colour buttons read and write the enter
     * fields or the exit fields of the draft.
     */
    private boolean previewExit;
    /**
     * Armed by the first delete click and cleared by almost any other left click, so deletion
     * needs two consecutive delete clicks.
     */
    private boolean confirmDelete;

    public TreeAreaEditorScreen(Screen parent, TreeArea.Draft draft, TreeArea original) {
        super(Component.literal(ClientTranslations.get("areas.editor")));
        this.parent = parent;
        this.draft = draft;
        this.original = original;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float pt) {
        extractTransparentBackground(g);
        MenuTheme theme = EmoteSelectPreferences.menuTheme();
        int x = x();
        int y = y();
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        // Footer row sits 28 px above the panel's bottom edge; mouseClicked repeats this formula,
        // e.g. the menu page (height 250) puts it at y + 222.
        int footerY = y + panelHeight - 28;
        // Translucent black copy offset 5 px right and 6 px down acts as a drop shadow behind the
        // panel.
        g.fill(x + 5, y + 6, x + panelWidth + 5, y + panelHeight + 6, 0x99000000);
        g.fillGradient(x, y, x + panelWidth, y + panelHeight, theme.panelTop(), theme.panelBottom());
        g.outline(x, y, panelWidth, panelHeight, theme.accent());
        g.fill(x, y, x + panelWidth, y + 42, theme.header());
        g.fill(x, y + 40, x + panelWidth, y + 42, theme.accent());
        // The back button exists only off the menu page, which is why the title below moves from x
        // + 18 to x + 66 to clear it.
        if (page != Page.MENU) TreeAreasScreen.button(g, x + 14, y + 10, 44, 18, ClientTranslations.get("common.back"), mx, my, theme.accent());
        g.text(font, pageTitle(), page == Page.MENU ? x + 18 : x + 66, y + 9, theme.text());
        g.text(font, boundsText(), x + 18, y + 24, theme.mutedText());

        switch (page) {
            case MENU -> renderMenu(g, x, y, mx, my, theme);
            case TEXT -> renderText(g, x, y, mx, my, theme);
            case ENTER_EXIT -> renderEnterExit(g, x, y, mx, my, theme);
            case DISPLAY -> renderDisplay(g, x, y, mx, my, theme);
        }
        TreeAreasScreen.button(g, x + 18, footerY, 76, 16, ClientTranslations.get("areas.cancel"), mx, my, theme.accent());
        TreeAreasScreen.button(g, x + 102, footerY, 80, 16, ClientTranslations.get("areas.save"), mx, my, 0xFF75F0A6);
        // Same rectangle for both states; only the label changes once confirmDelete is armed.
        TreeAreasScreen.button(g, x + panelWidth - 94, footerY, 76, 16, confirmDelete ? ClientTranslations.get("areas.delete_confirm") : ClientTranslations.get("areas.delete"), mx, my, 0xFFFF6868);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent e, boolean repeated) {
        // Only the left button is handled here; other buttons fall through to the base screen.
        if (e.button() != 0) return super.mouseClicked(e, repeated);
        int x = x(); int y = y(); int footerY = y + panelHeight() - 28;
        // Focus is decided before any button check, so a click on an input field claims it and
        // returns at the next line.
        focused = clickedField(e.x(), e.y(), x, y);
        if (focused != Field.NONE) { confirmDelete = false; return true; }
        // Going back to the menu also clears focus, since the menu has no inputs.
        if (page != Page.MENU && inside(e, x + 14, y + 10, 44, 18)) { confirmDelete = false; page = Page.MENU; focused = Field.NONE; return true; }
        // These three rectangles must match the ones drawn by renderMenu.
        if (page == Page.MENU && inside(e, x + 38, y + 66, panelWidth() - 76, 34)) { confirmDelete = false; page = Page.TEXT; return true; }
        if (page == Page.MENU && inside(e, x + 38, y + 112, panelWidth() - 76, 34)) { confirmDelete = false; page = Page.ENTER_EXIT; return true; }
        if (page == Page.MENU && inside(e, x + 38, y + 158, panelWidth() - 76, 34)) { confirmDelete = false; page = Page.DISPLAY; return true; }
        if (page == Page.TEXT && inside(e, x + 18, y + 78, 145, 18)) return true;
        // Pos 1 and pos 2 both call redefine and differ only in the boolean passed.
        if (page == Page.TEXT && inside(e, x + 178, y + 78, 50, 18)) { confirmDelete = false; TreeAreaManager.redefine(draft, original, true); return true; }
        if (page == Page.TEXT && inside(e, x + 236, y + 78, 50, 18)) { confirmDelete = false; TreeAreaManager.redefine(draft, original, false); return true; }
        // Wraps this screen in a ScreenReturn so the area preview receives it.
        if (page == Page.TEXT && inside(e, x + 294, y + 78, 68, 18)) { confirmDelete = false; TreeAreaManager.previewArea(draft, new TreeAreaManager.ScreenReturn(this)); return true; }
        if (page == Page.ENTER_EXIT && inside(e, x + 18, y + 112, 185, 18)) return true;
        if (page == Page.ENTER_EXIT && inside(e, x + 217, y + 112, 185, 18)) return true;
        // The picker starts from the colour of the side currently selected, and the callback reads
        // previewExit when it runs to choose which field to overwrite.
        if (page == Page.ENTER_EXIT && inside(e, x + 18, y + 142, 185, 18)) { Minecraft.getInstance().gui.setScreen(new ColorPickerScreen(this, ClientTranslations.get("areas.title_color"), previewExit ? draft.exitTitleColor : draft.enterTitleColor, color -> { if (previewExit) draft.exitTitleColor = color; else draft.enterTitleColor = color; })); return true; }
        if (page == Page.ENTER_EXIT && inside(e, x + 217, y + 142, 185, 18)) { Minecraft.getInstance().gui.setScreen(new ColorPickerScreen(this, ClientTranslations.get("areas.subtitle_color"), previewExit ? draft.exitSubtitleColor : draft.enterSubtitleColor, color -> { if (previewExit) draft.exitSubtitleColor = color; else draft.enterSubtitleColor = color; })); return true; }
        if (page == Page.ENTER_EXIT && inside(e, x + 18, y + 180, 90, 18)) { confirmDelete = false; previewExit = false; return true; }
        if (page == Page.ENTER_EXIT && inside(e, x + 116, y + 180, 90, 18)) { confirmDelete = false; previewExit = true; return true; }
        // Passes true only when the exit side is selected and exit messages are enabled; with exit
        // disabled, the exit side previews with false.
        if (page == Page.ENTER_EXIT && inside(e, x + 214, y + 180, 90, 18)) { confirmDelete = false; TreeAreaManager.previewTitle(draft, previewExit && draft.exitEnabled, new TreeAreaManager.ScreenReturn(this)); return true; }
        if (page == Page.ENTER_EXIT && inside(e, x + 312, y + 180, 90, 18)) { confirmDelete = false; draft.exitEnabled = !draft.exitEnabled; return true; }
        // Style and animation cycle through their values via next() on each click.
        if (page == Page.DISPLAY && inside(e, x + 18, y + 92, 120, 18)) { draft.style = draft.style.next(); confirmDelete = false; return true; }
        if (page == Page.DISPLAY && inside(e, x + 150, y + 92, 120, 18)) { draft.animation = draft.animation.next(); confirmDelete = false; return true; }
        if (page == Page.DISPLAY && inside(e, x + 18, y + 148, 190, 18)) { confirmDelete = false; Minecraft.getInstance().gui.setScreen(new TreeAreaSoundScreen(this, draft)); return true; }
        if (page == Page.DISPLAY && inside(e, x + 220, y + 148, 100, 18)) { confirmDelete = false; TreeAreaManager.previewSound(draft); return true; }
        // Cancel leaves without calling save; any edits already made to the draft fields are not
        // reverted here.
        if (inside(e, x + 18, footerY, 76, 16)) { Minecraft.getInstance().gui.setScreen(parent); return true; }
        // The screen stays open when save reports failure.
        if (inside(e, x + 102, footerY, 80, 16)) { confirmDelete = false; if (TreeAreaManager.save(draft)) Minecraft.getInstance().gui.setScreen(parent); return true; }
        if (inside(e, x + panelWidth() - 94, footerY, 76, 16)) {
            // First click only arms; a second click while armed deletes the original and closes,
            // provided the original exists.
            if (original != null && confirmDelete) { TreeAreaManager.delete(original); Minecraft.getInstance().gui.setScreen(parent); }
            else confirmDelete = true;
            return true;
        }
        // A click that hits no control disarms the pending delete before the base screen gets it.
        confirmDelete = false;
        return super.mouseClicked(e, repeated);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While a field is focused, Backspace edits it and Enter or Escape only release focus, so
        // Escape needs a second press to close the screen.
        if (focused != Field.NONE) {
            if (event.key() == GLFW.GLFW_KEY_BACKSPACE) { setFocusedValue(removeLast(value(focused))); return true; }
            if (event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_ESCAPE) { focused = Field.NONE; return true; }
        }
        // Unfocused Escape behaves like cancel and returns to the parent without saving.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            Minecraft.getInstance().gui.setScreen(parent);
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // Characters are appended one codepoint at a time; length limits are applied afterwards in
        // setFocusedValue.
        if (focused != Field.NONE && isAllowed(event)) {
            setFocusedValue(value(focused) + event.codepointAsString());
            return true;
        }
        return super.charTyped(event);
    }

    /**
     * Section headings use a fixed colour regardless of the menu theme.
     */
    private void section(GuiGraphicsExtractor g, int x, int y, String label) { g.text(font, label, x, y, 0xFFFFD166); }
    private void renderMenu(GuiGraphicsExtractor g, int x, int y, int mx, int my, MenuTheme theme) {
        menuButton(g, x + 38, y + 66, panelWidth() - 76, 34, ClientTranslations.get("areas.menu_text"), mx, my, theme.accent());
        menuButton(g, x + 38, y + 112, panelWidth() - 76, 34, ClientTranslations.get("areas.menu_enter_exit"), mx, my, theme.warmAccent());
        menuButton(g, x + 38, y + 158, panelWidth() - 76, 34, ClientTranslations.get("areas.menu_display"), mx, my, theme.accent());
    }
    private void renderText(GuiGraphicsExtractor g, int x, int y, int mx, int my, MenuTheme theme) {
        section(g, x + 18, y + 62, ClientTranslations.get("areas.section_area"));
        rowInput(g, x + 18, y + 78, 145, ClientTranslations.get("areas.name"), draft.name, Field.NAME, mx, my);
        TreeAreasScreen.button(g, x + 178, y + 78, 50, 18, ClientTranslations.get("areas.pos_1"), mx, my, theme.accent());
        TreeAreasScreen.button(g, x + 236, y + 78, 50, 18, ClientTranslations.get("areas.pos_2"), mx, my, theme.accent());
        TreeAreasScreen.button(g, x + 294, y + 78, 68, 18, ClientTranslations.get("areas.preview_area"), mx, my, theme.warmAccent());
    }

    /**
     * Every label, value and colour on this page switches on previewExit, except the exit status
     * text and the exit toggle.
     */
    private void renderEnterExit(GuiGraphicsExtractor g, int x, int y, int mx, int my, MenuTheme theme) {
        section(g, x + 18, y + 62, previewExit ? ClientTranslations.get("areas.section_exit") : ClientTranslations.get("areas.section_enter"));
        // Enter and exit share this page; the status on the right shows whether exit messaging is enabled.
        g.text(font, ClientTranslations.get("areas.exit_title") + ": " + (draft.exitEnabled ? ClientTranslations.get("common.on") : ClientTranslations.get("common.off")), x + 245, y + 63, draft.exitEnabled ? 0xFF75F0A6 : theme.mutedText());
        rowInput(g, x + 18, y + 112, 185, previewExit ? ClientTranslations.get("areas.exit_title") : ClientTranslations.get("areas.enter_title"), previewExit ? draft.exitTitle : draft.enterTitle, Field.TITLE, mx, my);
        rowInput(g, x + 217, y + 112, 185, previewExit ? ClientTranslations.get("areas.exit_subtitle") : ClientTranslations.get("areas.enter_subtitle"), previewExit ? draft.exitSubtitle : draft.enterSubtitle, Field.SUBTITLE, mx, my);
        colorButton(g, x + 18, y + 142, 185, ClientTranslations.get("areas.title_color"), previewExit ? draft.exitTitleColor : draft.enterTitleColor, mx, my);
        colorButton(g, x + 217, y + 142, 185, ClientTranslations.get("areas.subtitle_color"), previewExit ? draft.exitSubtitleColor : draft.enterSubtitleColor, mx, my);
        TreeAreasScreen.button(g, x + 18, y + 180, 90, 18, ClientTranslations.get("areas.enter"), mx, my, !previewExit ? theme.warmAccent() : theme.accent());
        TreeAreasScreen.button(g, x + 116, y + 180, 90, 18, ClientTranslations.get("areas.exit"), mx, my, previewExit ? theme.warmAccent() : theme.accent());
        TreeAreasScreen.button(g, x + 214, y + 180, 90, 18, ClientTranslations.get("areas.preview_title"), mx, my, theme.warmAccent());
        TreeAreasScreen.button(g, x + 312, y + 180, 90, 18, ClientTranslations.get("areas.exit_toggle"), mx, my, draft.exitEnabled ? 0xFF75F0A6 : theme.accent());
    }

    private void renderDisplay(GuiGraphicsExtractor g, int x, int y, int mx, int my, MenuTheme theme) {
        section(g, x + 18, y + 62, ClientTranslations.get("areas.section_display"));
        rowButton(g, x + 18, y + 92, 120, ClientTranslations.get("areas.style"), draft.style.label(), mx, my, theme.accent());
        rowButton(g, x + 150, y + 92, 120, ClientTranslations.get("areas.animation"), draft.animation.label(), mx, my, theme.accent());
        rowButton(g, x + 18, y + 148, 190, ClientTranslations.get("areas.sound"), soundLabel(), mx, my, theme.accent());
        TreeAreasScreen.button(g, x + 220, y + 148, 100, 18, ClientTranslations.get("areas.preview_sound"), mx, my, theme.warmAccent());
    }

    private void menuButton(GuiGraphicsExtractor g, int x, int y, int width, int height, String label, int mx, int my, int accent) {
        // Hover is computed from the render-time mouse position, so the highlight follows the
        // cursor without extra state.
        boolean hover = inside(mx, my, x, y, width, height);
        g.fill(x + 3, y + 4, x + width + 3, y + height + 4, 0x66000000);
        g.fill(x, y, x + width, y + height, hover ? 0xEE263246 : 0xCC171C29);
        g.outline(x, y, width, height, hover ? 0xFFFFFFFF : accent);
        g.centeredText(font, trim(label, width - 18), x + width / 2, y + 14, 0xFFFFFFFF);
    }
    private void rowInput(GuiGraphicsExtractor g, int x, int y, int width, String label, String value, Field field, int mx, int my) {
        // The counter clamps the shown length at 100, matching the cap setFocusedValue enforces; a
        // name still tops out at 32/100.
        g.text(font, label + " " + Math.min(100, value.length()) + "/100", x, y - 9, 0xFFB8C7E6);
        // An empty value shows the label itself as placeholder text; the focused flag tells the
        // shared input widget to draw its focus state.
        TreeAreasScreen.input(g, x, y, width, 18, value.isEmpty() ? label : trim(value, width - 16), focused == field, mx, my);
    }
    private void rowButton(GuiGraphicsExtractor g, int x, int y, int width, String label, String value, int mx, int my, int accent) {
        g.text(font, label, x, y - 9, 0xFFB8C7E6);
        TreeAreasScreen.button(g, x, y, width, 18, trim(value, width - 18), mx, my, accent);
    }

    /**
     * Draws a swatch of the stored ARGB colour beside a fixed "pick colour" caption; the click
     * handling lives in mouseClicked.
     */
    private void colorButton(GuiGraphicsExtractor g, int x, int y, int width, String label, int color, int mx, int my) {
        g.text(font, label, x, y - 9, 0xFFB8C7E6);
        g.fill(x, y, x + width, y + 18, 0xCC171C29);
        g.outline(x, y, width, 18, inside(mx, my, x, y, width, 18) ? 0xFFFFFFFF : 0xFF65C7FF);
        g.fill(x + 7, y + 4, x + 23, y + 14, color);
        g.outline(x + 7, y + 4, 16, 10, 0xFFFFFFFF);
        g.text(font, ClientTranslations.get("areas.pick_color"), x + 30, y + 5, 0xFFFFFFFF);
    }

    /**
     * These rectangles must stay identical to the rowInput positions in renderText and
     * renderEnterExit, or clicks will miss the drawn fields.
     */
    private Field clickedField(double mx, double my, int x, int y) {
        if (page == Page.TEXT && TreeAreasScreen.inside(mx, my, x + 18, y + 78, 145, 18)) return Field.NAME;
        if (page == Page.ENTER_EXIT && TreeAreasScreen.inside(mx, my, x + 18, y + 112, 185, 18)) return Field.TITLE;
        return page == Page.ENTER_EXIT && TreeAreasScreen.inside(mx, my, x + 217, y + 112, 185, 18) ? Field.SUBTITLE : Field.NONE;
    }

    /**
     * NONE yields an empty string, so Backspace and typing never fail on an unfocused state.
     */
    private String value(Field field) { return switch (field) { case NAME -> draft.name; case TITLE -> previewExit ? draft.exitTitle : draft.enterTitle; case SUBTITLE -> previewExit ? draft.exitSubtitle : draft.enterSubtitle; default -> ""; }; }
    private void setFocusedValue(String value) {
        // Every field is first capped at 100 characters; the name is then capped again at 32, so
        // typing a 33rd name character simply drops it.
        String clean = value.length() > 100 ? value.substring(0, 100) : value;
        switch (focused) { case NAME -> draft.name = clean.length() > 32 ? clean.substring(0, 32) : clean; case TITLE -> { if (previewExit) draft.exitTitle = clean; else draft.enterTitle = clean; } case SUBTITLE -> { if (previewExit) draft.exitSubtitle = clean; else draft.enterSubtitle = clean; } default -> { } }
    }
    /**
     * A null or blank sound id is shown as the translated "no sound" label.
     */
    private String soundLabel() { return draft.soundId == null || draft.soundId.isBlank() ? ClientTranslations.get("areas.sound_none") : draft.soundId; }
    /**
     * Shows only the X and Z ranges, e.g. "10..25 / -4..8"; Y is not part of the text.
     */
    private String boundsText() { return draft.minX + ".." + draft.maxX + " / " + draft.minZ + ".." + draft.maxZ; }
    private String pageTitle() { return switch (page) { case MENU -> ClientTranslations.get("areas.editor"); case TEXT -> ClientTranslations.get("areas.menu_text"); case ENTER_EXIT -> ClientTranslations.get("areas.menu_enter_exit"); case DISPLAY -> ClientTranslations.get("areas.menu_display"); }; }
    /**
     * Width and height depend on the page, so switching pages re-centres the panel at a new
     * origin.
     */
    private int panelWidth() { return switch (page) { case MENU -> 360; case TEXT -> 380; case ENTER_EXIT -> 410; case DISPLAY -> 360; }; }
    private int panelHeight() { return switch (page) { case MENU -> 250; case TEXT -> 170; case ENTER_EXIT -> 245; case DISPLAY -> 225; }; }
    /**
     * Centres horizontally but never closer than 8 px to the left edge; with a 300 px window and
     * the 410 px enter/exit page, (300 - 410) / 2 = -55 becomes 8.
     */
    private int x() { return Math.max(8, (width - panelWidth()) / 2); }
    /**
     * Same centring vertically, with a 4 px minimum top margin.
     */
    private int y() { return Math.max(4, (height - panelHeight()) / 2); }
    private boolean inside(MouseButtonEvent e, int x, int y, int w, int h) { return TreeAreasScreen.inside(e.x(), e.y(), x, y, w, h); }
    private static boolean inside(double mx, double my, int x, int y, int w, int h) { return TreeAreasScreen.inside(mx, my, x, y, w, h); }
    /**
     * Text wider than maxWidth is cut to maxWidth minus the width of "..." and then gets "..."
     * appended, so the result still fits.
     */
    private String trim(String text, int maxWidth) { return font.width(text) <= maxWidth ? text : font.plainSubstrByWidth(text, maxWidth - font.width("...")) + "..."; }
    /**
     * Null or empty input yields an empty string; otherwise exactly one char is removed from the
     * end.
     */
    private static String removeLast(String text) { return text == null || text.isEmpty() ? "" : text.substring(0, text.length() - 1); }
    /**
     * Accepts anything the game allows in chat, plus the letters in the literal.
     */
    private static boolean isAllowed(CharacterEvent event) { return event.isAllowedChatCharacter() || "äöüÄÖÜß".contains(event.codepointAsString()); }
    /**
     * The game keeps running while this editor is open.
     */
    @Override public boolean isPauseScreen() { return false; }
    private enum Page { MENU, TEXT, ENTER_EXIT, DISPLAY }
    /**
     * NONE marks that no input has focus and keystrokes go to the base screen.
     */
    private enum Field { NONE, NAME, TITLE, SUBTITLE }
}
