/*
 * Lists the saved waypoints four to a page and lets the player add one at their current block
 * position or delete one. Rendering and clicks take their positions from the same Layout built by
 * layout(), so hit boxes line up with what is drawn. The list is reread from
 * EmoteSelectPreferences on every frame and every click rather than held here. The add bar is a
 * small text field driven by the adding flag: the plus button or a click on the field enters edit
 * mode, typed characters and Backspace change newName, and Enter or a second plus click stores the
 * waypoint.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class WaypointsScreen extends Screen {
    private static final int PANEL_WIDTH = 286;
    private static final int PANEL_HEIGHT = 190;
    private static final int CARD_WIDTH = 226;
    private static final int CARD_HEIGHT = 28;
    private static final int VISIBLE = 4;
    private static final int ARROW_SIZE = 18;
    /**
     * Static, so the page position survives closing and reopening the screen. It is clamped
     * against the current list at the start of each frame.
     */
    private static int scrollOffset;
    /**
     * Name for the next waypoint, kept to 24 characters by charTyped.
     */
    private String newName = "";
    private boolean adding;
    /**
     * Colour for the next waypoint. It belongs to this screen instance, so every new screen starts
     * from this default.
     */
    private int waypointColor = 0xFF65C7FF;

    protected WaypointsScreen() { super(Component.literal(ClientTranslations.get("waypoints.title"))); }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
        extractTransparentBackground(graphics);
        Layout layout = layout();
        graphics.fill(layout.x() + 5, layout.y() + 6, layout.x() + PANEL_WIDTH + 5, layout.y() + PANEL_HEIGHT + 6, 0x99000000);
        graphics.fillGradient(layout.x(), layout.y(), layout.x() + PANEL_WIDTH, layout.y() + PANEL_HEIGHT, 0xF0070A12, 0xF0182034);
        graphics.outline(layout.x(), layout.y(), PANEL_WIDTH, PANEL_HEIGHT, 0xCC75C9FF);
        graphics.fill(layout.x(), layout.y(), layout.x() + PANEL_WIDTH, layout.y() + 54, 0xEE1A2438);
        graphics.fill(layout.x(), layout.y() + 52, layout.x() + PANEL_WIDTH, layout.y() + 54, 0xFF65C7FF);
        graphics.fill(layout.x() + 12, layout.y() + 11, layout.x() + 17, layout.y() + 34, 0xFFFFD166);
        graphics.text(font, ClientTranslations.get("waypoints.title"), layout.x() + 24, layout.y() + 9, 0xFFFFFFFF);
        graphics.text(font, adding ? ClientTranslations.get("waypoints.edit_hint") : ClientTranslations.get("waypoints.subtitle"), layout.x() + 24, layout.y() + 24, 0xFFB8C7E6);
        drawMapButton(graphics, layout, mouseX, mouseY);
        drawAddBar(graphics, layout, mouseX, mouseY);

        List<EmoteSelectPreferences.Waypoint> waypoints = EmoteSelectPreferences.waypoints();
        // Clamping here keeps the offset valid after a removal. For example, with 5 waypoints on
        // page offset 4, deleting one leaves 4, so maxOffset is 0 and the view moves back to the
        // first page.
        scrollOffset = Math.max(0, Math.min(maxOffset(waypoints), scrollOffset));
        int visible = Math.min(VISIBLE, waypoints.size() - scrollOffset);
        // Cards are 28 high on a 32 pitch, which leaves a 4-pixel gap. The fourth card ends
        // exactly at the panel's bottom edge, 66 + 96 + 28 = 190.
        for (int index = 0; index < visible; index++) drawWaypoint(graphics, layout.cardX(), layout.cardY() + index * 32, waypoints.get(scrollOffset + index), mouseX, mouseY);
        if (waypoints.isEmpty()) {
            graphics.centeredText(font, ClientTranslations.get("waypoints.empty"), layout.x() + 143, layout.cardY() + 42, 0xFF96A5C2);
        }

        // Arrows are shown greyed out rather than hidden when there is no page in that direction.
        drawArrow(graphics, layout.arrowX(), layout.upY(), "^", scrollOffset > 0, mouseX, mouseY);
        drawArrow(graphics, layout.arrowX(), layout.downY(), "v", scrollOffset < maxOffset(waypoints), mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() != org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT) return super.mouseClicked(event, doubleClick);
        Layout layout = layout();
        // Hit tests run in order: map button, add button, colour swatch, name field, arrows, then
        // each card's delete box. The first hit wins and consumes the click.
        if (inside(event.x(), event.y(), mapButtonX(layout), mapButtonY(layout), 22, 22)) {
            Minecraft.getInstance().gui.setScreen(new TreeAtlasScreen(this));
            return true;
        }
        if (inside(event.x(), event.y(), layout.addX(), layout.addY(), 18, 18)) {
            // The first click enters edit mode with an empty name, and a click while already
            // editing saves the waypoint.
            if (adding) addCurrentWaypoint();
            else { adding = true; newName = ""; }
            return true;
        }
        if (inside(event.x(), event.y(), layout.colorX(), layout.addY(), 18, 18)) {
            // The picker receives this screen as its parent and a callback that stores the chosen
            // colour in waypointColor, which drawAddBar then shows.
            Minecraft.getInstance().gui.setScreen(new ColorPickerScreen(this, ClientTranslations.get("waypoints.color_title"), waypointColor, color -> waypointColor = color));
            return true;
        }
        // Clicking the field enters edit mode but keeps any text already typed, unlike the plus
        // button.
        if (inside(event.x(), event.y(), layout.nameX(), layout.addY(), layout.nameWidth(), 18)) {
            adding = true;
            return true;
        }

        List<EmoteSelectPreferences.Waypoint> waypoints = EmoteSelectPreferences.waypoints();
        if (inside(event.x(), event.y(), layout.arrowX(), layout.upY(), ARROW_SIZE, ARROW_SIZE)) {
            // The arrows move by a whole page of VISIBLE entries. Up stops at 0 and down stops at
            // maxOffset.
            scrollOffset = Math.max(0, scrollOffset - VISIBLE);
            return true;
        }
        if (inside(event.x(), event.y(), layout.arrowX(), layout.downY(), ARROW_SIZE, ARROW_SIZE)) {
            scrollOffset = Math.min(maxOffset(waypoints), scrollOffset + VISIBLE);
            return true;
        }
        int visible = Math.min(VISIBLE, waypoints.size() - scrollOffset);
        for (int index = 0; index < visible; index++) {
            int y = layout.cardY() + index * 32;
            // The delete hit box is a 12 x 12 square around the "x" that drawWaypoint draws near
            // the card's right edge. Only this box removes a waypoint, not the rest of the card.
            if (inside(event.x(), event.y(), layout.cardX() + CARD_WIDTH - 18, y + 7, 12, 12)) {
                EmoteSelectPreferences.removeWaypoint(waypoints.get(scrollOffset + index));
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (adding) {
            // Backspace is consumed only when there is text. On an empty name it falls through to
            // the base handler.
            if (event.key() == org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE && !newName.isEmpty()) { newName = newName.substring(0, newName.length() - 1); return true; }
            if (event.key() == org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER) { addCurrentWaypoint(); return true; }
            // Escape leaves edit mode without clearing newName. It is consumed, so it does not
            // reach the base Screen handler, which would otherwise close the screen.
            if (event.key() == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE) { adding = false; return true; }
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // Characters past the 24-character limit are still consumed, so they do not reach the base
        // handler.
        if (adding && isAllowedInput(event)) { if (newName.length() < 24) newName += event.codepointAsString(); return true; }
        return super.charTyped(event);
    }

    public boolean isPauseScreen() { return false; }

    /**
     * Stores the player's block coordinates and the current dimension id together with newName and
     * waypointColor, and an empty name is passed on as it is. Without a player or level nothing is
     * stored, but edit mode still ends and the name is cleared.
     */
    private void addCurrentWaypoint() {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null && client.level != null) {
            EmoteSelectPreferences.addWaypoint(newName, waypointColor, client.level.dimension().identifier().toString(), client.player.getBlockX(), client.player.getBlockY(), client.player.getBlockZ(), false);
        }
        newName = ""; adding = false;
    }

    private void drawAddBar(GuiGraphicsExtractor graphics, Layout layout, int mouseX, int mouseY) {
        graphics.fill(layout.nameX(), layout.addY(), layout.nameX() + layout.nameWidth(), layout.addY() + 18, 0xAA0B101A);
        // A white outline marks edit mode.
        graphics.outline(layout.nameX(), layout.addY(), layout.nameWidth(), 18, adding ? 0xFFFFFFFF : 0x774B5875);
        String text = newName.isEmpty() ? ClientTranslations.get("waypoints.name_placeholder") : newName;
        graphics.text(font, trim(text, layout.nameWidth() - 12), layout.nameX() + 6, layout.addY() + 5, newName.isEmpty() ? 0xFF6F7B93 : 0xFFFFFFFF);
        graphics.fill(layout.colorX(), layout.addY(), layout.colorX() + 18, layout.addY() + 18, waypointColor);
        graphics.outline(layout.colorX(), layout.addY(), 18, 18, 0xFFFFFFFF);
        boolean hovered = inside(mouseX, mouseY, layout.addX(), layout.addY(), 18, 18);
        graphics.fill(layout.addX(), layout.addY(), layout.addX() + 18, layout.addY() + 18, hovered ? 0xEE2B6BFF : 0xAA0B101A);
        graphics.outline(layout.addX(), layout.addY(), 18, 18, 0xFF65C7FF);
        graphics.centeredText(font, "+", layout.addX() + 9, layout.addY() + 5, 0xFFFFFFFF);
    }

    private void drawWaypoint(GuiGraphicsExtractor graphics, int x, int y, EmoteSelectPreferences.Waypoint waypoint, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, CARD_WIDTH, CARD_HEIGHT);
        graphics.fill(x + 2, y + 3, x + CARD_WIDTH + 2, y + CARD_HEIGHT + 3, 0x66000000);
        graphics.fill(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, hovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(x, y, CARD_WIDTH, CARD_HEIGHT, hovered ? 0xFFE7F0FF : 0x884B5875);
        graphics.fill(x, y, x + 5, y + CARD_HEIGHT, waypoint.color());
        // Names are cut to 105 pixels so they leave room for the delete "x".
        graphics.text(font, trim(WaypointLabels.displayName(waypoint), 105), x + 14, y + 5, 0xFFFFFFFF);
        graphics.text(font, waypoint.x() + " " + waypoint.y() + " " + waypoint.z(), x + 14, y + 17, 0xFF96A5C2);
        graphics.centeredText(font, "x", x + CARD_WIDTH - 12, y + 8, 0xFFFF8A5C);
    }

    private void drawArrow(GuiGraphicsExtractor graphics, int x, int y, String label, boolean active, int mouseX, int mouseY) {
        // Only active arrows highlight on hover.
        boolean hovered = active && inside(mouseX, mouseY, x, y, ARROW_SIZE, ARROW_SIZE);
        graphics.fill(x, y, x + ARROW_SIZE, y + ARROW_SIZE, active ? (hovered ? 0xEE2B6BFF : 0xCC171C29) : 0x66171C29);
        graphics.outline(x, y, ARROW_SIZE, ARROW_SIZE, active ? 0xFF65C7FF : 0x554B5875);
        graphics.centeredText(font, label, x + ARROW_SIZE / 2, y + 6, active ? 0xFFFFFFFF : 0xFF5C667A);
    }

    private void drawMapButton(GuiGraphicsExtractor graphics, Layout layout, int mouseX, int mouseY) {
        int x = mapButtonX(layout);
        int y = mapButtonY(layout);
        boolean hovered = inside(mouseX, mouseY, x, y, 22, 22);
        graphics.fill(x + 2, y + 3, x + 24, y + 25, 0x77000000);
        graphics.fill(x, y, x + 22, y + 22, hovered ? 0xEE263246 : 0xCC111722);
        graphics.outline(x, y, 22, 22, hovered ? 0xFFFFFFFF : 0xFF65C7FF);
        graphics.item(new ItemStack(Items.MAP), x + 3, y + 3);
        if (hovered) {
            graphics.setTooltipForNextFrame(font, Component.translatable("emoteselect.atlas.open"), mouseX, mouseY);
        }
    }

    /**
     * Cuts the text so that the kept prefix plus "..." fits in maxWidth. For example, with
     * maxWidth 120 and a "..." that measures 9, at most 111 pixels of text are kept.
     */
    private String trim(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) return text;
        return font.plainSubstrByWidth(text, maxWidth - font.width("...")) + "...";
    }

    private static boolean isAllowedInput(CharacterEvent event) {
        // Accepts any character the game allows in chat, plus a fixed list of vowels, digits,
        // space, a few punctuation marks, German umlauts and ß.
        return event.isAllowedChatCharacter() || "aeiouAEIOU0123456789 _-.,äöüÄÖÜß".contains(event.codepointAsString());
    }

    /**
     * Offset of the last page, found by rounding the last index down to a multiple of VISIBLE.
     * Example: 9 waypoints give (8 / 4) * 4 = 8, so pages start at 0, 4 and 8; 5 waypoints give 4,
     * and 4 or fewer give 0.
     */
    private static int maxOffset(List<EmoteSelectPreferences.Waypoint> waypoints) { return waypoints.size() <= VISIBLE ? 0 : ((waypoints.size() - 1) / VISIBLE) * VISIBLE; }
    /**
     * The panel is centred but never starts above y = 8. Relative to the panel, cards start at
     * (16, 66) and the arrows sit 32 from the right edge at rows 72 and 106. The add bar is on row
     * 31, with a 132-wide name field, the swatch at 154 and the plus button at 176.
     */
    private Layout layout() { int x = (width - PANEL_WIDTH) / 2; int y = Math.max(8, (height - PANEL_HEIGHT) / 2); return new Layout(x, y, x + 16, y + 66, x + PANEL_WIDTH - 32, y + 72, y + 106, x + 16, x + 154, x + 176, y + 31, 132); }
    /**
     * The map button shares the arrows' column and sits 10 below the panel top.
     */
    private static int mapButtonX(Layout layout) { return layout.x() + PANEL_WIDTH - 32; }
    private static int mapButtonY(Layout layout) { return layout.y() + 10; }
    /**
     * A half-open test: the left and top edges count as inside, the right and bottom edges do not.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) { return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height; }
    private record Layout(int x, int y, int cardX, int cardY, int arrowX, int upY, int downY, int nameX, int colorX, int addX, int addY, int nameWidth) {}
}
