/*
 * Shows a picker with eight slots arranged around a centre tile on a 3x3 grid, in one of two modes
 * chosen by tabs at the bottom: favourite emotes or wheel playlists. Rendering and clicking both
 * rebuild the panel and slot geometry from the screen size, and slot(index) maps each index to a
 * grid cell clockwise from the top-left. Clicking a filled slot sends the emote or toggles the
 * playlist and then closes the screen; the centre tile opens the full screen for the current mode
 * instead. playlistMode is the only state, so each new instance starts in emote mode.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EmoteWheelScreen extends Screen {
    /**
     * The grid is 3 x 62 + 2 x 8 = 202 pixels wide; starting 22 pixels in, it leaves 22 pixels on
     * the right of the 246-wide panel.
     */
    private static final int PANEL_SIZE = 246;
    private static final int SLOT_WIDTH = 62;
    private static final int SLOT_HEIGHT = 42;
    private static final int SLOT_GAP = 8;

    /**
     * False shows favourite emotes, true shows playlists; changed only by clicks on the mode tabs.
     */
    private boolean playlistMode;

    public EmoteWheelScreen() {
        super(Component.literal(ClientTranslations.get("wheel.title")));
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xD9080B12);

        int panelX = panelX();
        int panelY = panelY();
        int slotsX = panelX + 22;
        int slotsY = panelY + 46;
        Slot center = centerSlot();
        // Works out to panelX + 123, which is exactly the middle of the panel, so the title, tabs
        // and footer are all centred on the centre tile.
        int centerX = slotsX + center.x() + SLOT_WIDTH / 2;
        int centerY = slotsY + center.y() + SLOT_HEIGHT / 2;

        // Shadow, gradient body, outline, then a 29-pixel header bar whose last two rows are
        // overdrawn as a divider line.
        graphics.fill(panelX + 5, panelY + 6, panelX + PANEL_SIZE + 5, panelY + PANEL_SIZE + 6, 0x99000000);
        graphics.fillGradient(panelX, panelY, panelX + PANEL_SIZE, panelY + PANEL_SIZE, 0xF0070A12, 0xF0182034);
        graphics.outline(panelX, panelY, PANEL_SIZE, PANEL_SIZE, 0xCC75C9FF);
        graphics.fill(panelX, panelY, panelX + PANEL_SIZE, panelY + 29, 0xEE1A2438);
        graphics.fill(panelX, panelY + 27, panelX + PANEL_SIZE, panelY + 29, 0xFF65C7FF);

        graphics.centeredText(font, ClientTranslations.get("wheel.title"), centerX, panelY + 7, 0xFFFFFFFF);

        if (playlistMode) {
            List<TreeMusicPlaylist> playlists = TreeMusicManager.wheelPlaylists();
            // All eight slots are always drawn; indices beyond the list length get a null entry
            // and render as an empty placeholder.
            for (int index = 0; index < 8; index++) {
                Slot slot = slot(index);
                TreeMusicPlaylist playlist = index < playlists.size() ? playlists.get(index) : null;
                drawPlaylistSlot(graphics, slotsX + slot.x(), slotsY + slot.y(), mouseX, mouseY, playlist, index);
            }
        } else {
            List<EmoteType> favorites = EmoteSelectPreferences.favoriteEmotes();
            for (int index = 0; index < 8; index++) {
                Slot slot = slot(index);
                EmoteType emote = index < favorites.size() ? favorites.get(index) : null;
                drawSlot(graphics, slotsX + slot.x(), slotsY + slot.y(), mouseX, mouseY, emote, index);
            }
        }

        // The centre tile is drawn last, outside the slot loop, because slot(index) never returns
        // the centre cell.
        boolean centerHovered = inside(mouseX, mouseY, slotsX + center.x(), slotsY + center.y(), SLOT_WIDTH, SLOT_HEIGHT);
        graphics.fill(slotsX + center.x() + 2, slotsY + center.y() + 3, slotsX + center.x() + SLOT_WIDTH + 2, slotsY + center.y() + SLOT_HEIGHT + 3, 0x66000000);
        graphics.fill(slotsX + center.x(), slotsY + center.y(), slotsX + center.x() + SLOT_WIDTH, slotsY + center.y() + SLOT_HEIGHT, centerHovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(slotsX + center.x(), slotsY + center.y(), SLOT_WIDTH, SLOT_HEIGHT, centerHovered ? 0xFFFFFFFF : 0xFFFFD166);
        graphics.centeredText(font, "*", centerX, centerY - 12, 0xFFFFD166);
        graphics.centeredText(font, trimToWidth(ClientTranslations.get("wheel.center"), 54), centerX, centerY + 5, 0xFFB8C7E6);

        // Tabs are 58 wide and sit 12 pixels either side of the centre, leaving a 24-pixel gap
        // between them; the same rectangles are hit-tested in mouseClicked.
        drawModeTab(graphics, centerX - 70, panelY + PANEL_SIZE - 37, 58, ClientTranslations.get("wheel.emotes"), !playlistMode, mouseX, mouseY);
        drawModeTab(graphics, centerX + 12, panelY + PANEL_SIZE - 37, 58, ClientTranslations.get("wheel.playlists"), playlistMode, mouseX, mouseY);

        int count = playlistMode ? TreeMusicManager.wheelPlaylists().size() : EmoteSelectPreferences.favoriteEmotes().size();
        // Emote mode shows the count against MAX_FAVORITE_EMOTES, while playlist mode uses a fixed
        // 8 to match the slot count.
        String footer = playlistMode
                ? ClientTranslations.get("wheel.playlist_footer", count, 8)
                : ClientTranslations.get("wheel.footer", count, EmoteSelectPreferences.MAX_FAVORITE_EMOTES);
        graphics.centeredText(font, footer, centerX, panelY + PANEL_SIZE - 16, 0xFF8EA0C4);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        // Only the left button is handled; other buttons go to the default handling.
        if (event.button() != 0) {
            return super.mouseClicked(event, repeated);
        }

        int panelX = panelX();
        int panelY = panelY();
        int slotsX = panelX + 22;
        int slotsY = panelY + 46;
        Slot center = centerSlot();

        double mouseX = event.x();
        double mouseY = event.y();
        int centerX = slotsX + center.x() + SLOT_WIDTH / 2;
        // Tabs are tested before the centre and the slots, so a tab click only switches mode and
        // never triggers an action.
        if (inside(mouseX, mouseY, centerX - 70, panelY + PANEL_SIZE - 37, 58, 16)) {
            playlistMode = false;
            return true;
        }
        if (inside(mouseX, mouseY, centerX + 12, panelY + PANEL_SIZE - 37, 58, 16)) {
            playlistMode = true;
            return true;
        }

        if (inside(mouseX, mouseY, slotsX + center.x(), slotsY + center.y(), SLOT_WIDTH, SLOT_HEIGHT)) {
            Minecraft.getInstance().gui.setScreen(playlistMode
                    ? new TreeMusicScreen()
                    : new EmoteSelectScreen(EmoteSelectScreen.Category.EMOTES));
            return true;
        }

        if (playlistMode) {
            List<TreeMusicPlaylist> playlists = TreeMusicManager.wheelPlaylists();
            // Bounded by both the list size and 8, so empty slots and any entries past the eighth
            // never react to clicks.
            for (int index = 0; index < playlists.size() && index < 8; index++) {
                Slot slot = slot(index);
                if (inside(mouseX, mouseY, slotsX + slot.x(), slotsY + slot.y(), SLOT_WIDTH, SLOT_HEIGHT)) {
                    TreeMusicManager.togglePlaylist(Minecraft.getInstance(), playlists.get(index));
                    // Closes straight after the action so one click equals one selection.
                    onClose();
                    return true;
                }
            }
            return super.mouseClicked(event, repeated);
        }

        List<EmoteType> favorites = EmoteSelectPreferences.favoriteEmotes();
        for (int index = 0; index < favorites.size() && index < 8; index++) {
            Slot slot = slot(index);
            if (inside(mouseX, mouseY, slotsX + slot.x(), slotsY + slot.y(), SLOT_WIDTH, SLOT_HEIGHT)) {
                EmoteSelectClient.sendFromMenu(favorites.get(index));
                onClose();
                return true;
            }
        }

        return super.mouseClicked(event, repeated);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Escape, R and E all close the screen; other keys keep the default handling.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_R || event.key() == GLFW.GLFW_KEY_E) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    public boolean isPauseScreen() {
        return false;
    }

    private void drawSlot(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY, EmoteType emote, int index) {
        boolean hovered = inside(mouseX, mouseY, x, y, SLOT_WIDTH, SLOT_HEIGHT);
        // Empty slots, infinite emotes and other emotes each get their own accent colour, which is
        // used both for the top strip and for the HOLD or PLAY label.
        int accent = emote == null ? 0xFF4B5875 : emote.infinite() ? 0xFFFF8A5C : 0xFF65C7FF;
        graphics.fill(x + 2, y + 3, x + SLOT_WIDTH + 2, y + SLOT_HEIGHT + 3, 0x66000000);
        graphics.fill(x, y, x + SLOT_WIDTH, y + SLOT_HEIGHT, hovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(x, y, SLOT_WIDTH, SLOT_HEIGHT, hovered ? 0xFFFFFFFF : 0x884B5875);
        graphics.fill(x, y, x + SLOT_WIDTH, y + 3, accent);

        // An empty slot shows a plus sign and its one-based position, so slot index 0 reads "1".
        if (emote == null) {
            graphics.centeredText(font, "+", x + SLOT_WIDTH / 2, y + 10, 0xFF4B5875);
            graphics.centeredText(font, String.valueOf(index + 1), x + SLOT_WIDTH / 2, y + 25, 0xFF4B5875);
            return;
        }

        // 54 leaves 4 pixels of padding on each side of the 62-wide slot.
        graphics.centeredText(font, trimToWidth(emoteLabel(emote), 54), x + SLOT_WIDTH / 2, y + 11, 0xFFFFFFFF);
        graphics.centeredText(font, emote.infinite() ? "HOLD" : "PLAY", x + SLOT_WIDTH / 2, y + 26, accent);
    }

    private void drawPlaylistSlot(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY, TreeMusicPlaylist playlist, int index) {
        boolean hovered = inside(mouseX, mouseY, x, y, SLOT_WIDTH, SLOT_HEIGHT);
        int accent = playlist == null ? 0xFF4B5875 : 0xFFFFD166;
        graphics.fill(x + 2, y + 3, x + SLOT_WIDTH + 2, y + SLOT_HEIGHT + 3, 0x66000000);
        graphics.fill(x, y, x + SLOT_WIDTH, y + SLOT_HEIGHT, hovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(x, y, SLOT_WIDTH, SLOT_HEIGHT, hovered ? 0xFFFFFFFF : 0x884B5875);
        graphics.fill(x, y, x + SLOT_WIDTH, y + 3, accent);

        if (playlist == null) {
            graphics.centeredText(font, "+", x + SLOT_WIDTH / 2, y + 10, 0xFF4B5875);
            graphics.centeredText(font, String.valueOf(index + 1), x + SLOT_WIDTH / 2, y + 25, 0xFF4B5875);
            return;
        }

        graphics.centeredText(font, trimToWidth(playlist.name(), 54), x + SLOT_WIDTH / 2, y + 10, 0xFFFFFFFF);
        // Second line shows the playlist's track count through a translation key.
        graphics.centeredText(font, ClientTranslations.get("music.playlist.short_tracks", playlist.trackIds().size()),
                x + SLOT_WIDTH / 2, y + 26, accent);
    }

    private void drawModeTab(GuiGraphicsExtractor graphics, int x, int y, int width, String text, boolean active, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, 16);
        // An active tab keeps its active fill regardless of hover; only inactive tabs brighten
        // under the mouse.
        graphics.fill(x, y, x + width, y + 16, active ? 0xEE263246 : hovered ? 0xCC171C29 : 0x88171C29);
        graphics.outline(x, y, width, 16, active ? 0xFFFFD166 : 0x884B5875);
        graphics.centeredText(font, trimToWidth(text, width - 6), x + width / 2, y + 4,
                active ? 0xFFFFFFFF : 0xFFB8C7E6);
    }

    private int panelX() {
        return (width - PANEL_SIZE) / 2;
    }

    private int panelY() {
        // Clamped to 8 so that on short windows the header stays on screen even though the panel
        // may run past the bottom.
        return Math.max(8, (height - PANEL_SIZE) / 2);
    }

    private static Slot slot(int index) {
        int stepX = SLOT_WIDTH + SLOT_GAP;
        int stepY = SLOT_HEIGHT + SLOT_GAP;
        // Walks the ring clockwise: 0 to 2 across the top, 3 right-middle, 4 to 6 along the bottom
        // from right to left, and the default (index 7, or any other value) left-middle. With
        // steps of 70 and 50, index 4 sits at (140, 100).
        return switch (index) {
            case 0 -> new Slot(0, 0);
            case 1 -> new Slot(stepX, 0);
            case 2 -> new Slot(stepX * 2, 0);
            case 3 -> new Slot(stepX * 2, stepY);
            case 4 -> new Slot(stepX * 2, stepY * 2);
            case 5 -> new Slot(stepX, stepY * 2);
            case 6 -> new Slot(0, stepY * 2);
            default -> new Slot(0, stepY);
        };
    }

    private static Slot centerSlot() {
        // The middle grid cell, one step right and one step down from the top-left slot.
        return new Slot(SLOT_WIDTH + SLOT_GAP, SLOT_HEIGHT + SLOT_GAP);
    }

    private static String emoteLabel(EmoteType emote) {
        // Falls back to the emote's own label when no translation exists for the "emote." key.
        return ClientTranslations.getOrDefault("emote." + emote.id(), emote.label());
    }

    private String trimToWidth(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }
        // Cuts the text to the widest prefix that still leaves room for "..." and then appends it,
        // so the result stays within maxWidth.
        return font.plainSubstrByWidth(text, maxWidth - font.width("...")) + "...";
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open: the right and bottom edges are excluded, so the slots, which have an 8-pixel
        // gap between them, never share a hit pixel.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    private record Slot(int x, int y) {
    }
}
