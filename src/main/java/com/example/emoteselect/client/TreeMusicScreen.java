/*
 * Draws a fixed-size music panel with three tabs (tracks, playlists, settings) and sends left
 * clicks and typed text to the matching tab. Drawing and clicking share the mode, the search text
 * and the static scroll offset. Both rebuild the filtered list from TreeMusicManager on every call
 * and use the same row geometry: rows start 84 px below the panel top, are 34 px apart, and four
 * are visible. A click therefore hits the row that was last drawn, as long as the data has not
 * changed in between. When no world is loaded, only the header, the tabs and a notice are drawn,
 * and clicks on the list or settings area go to the base screen.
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

public class TreeMusicScreen extends Screen {
    /**
     * Panel size in pixels. panelX and panelY centre the panel from these values.
     */
    private static final int WIDTH = 292;
    private static final int HEIGHT = 218;
    private static final int ROW_HEIGHT = 34;
    /**
     * Rows per page. It is also the step the scroll arrows move by.
     */
    private static final int VISIBLE = 4;
    /**
     * Static, so every instance shares it and it keeps its value when a new screen is opened. It
     * stays a multiple of VISIBLE because it is only set to 0, moved by VISIBLE, or clamped to
     * maxOffset, which is itself a multiple.
     */
    private static int scrollOffset;

    /**
     * Filter text, capped at 28 characters by charTyped and matched after trimming and
     * lowercasing.
     */
    private String search = "";
    /**
     * While true, Backspace, Escape, Enter and typed characters act on the search box instead of
     * reaching the base screen.
     */
    private boolean searchFocused;
    private Mode mode = Mode.TRACKS;

    public TreeMusicScreen() {
        super(Component.literal(ClientTranslations.get("music.title")));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        int x = panelX();
        int y = panelY();
        // Drop shadow offset by 5 px right and 6 px down, drawn before the gradient body covers
        // most of it.
        graphics.fill(x + 5, y + 6, x + WIDTH + 5, y + HEIGHT + 6, 0x99000000);
        graphics.fillGradient(x, y, x + WIDTH, y + HEIGHT, 0xF0070A12, 0xF0182034);
        graphics.outline(x, y, WIDTH, HEIGHT, 0xCC75C9FF);

        // Header strip 54 px tall, with a 2 px accent line along its bottom edge.
        graphics.fill(x, y, x + WIDTH, y + 54, 0xEE1A2438);
        graphics.fill(x, y + 52, x + WIDTH, y + 54, 0xFF65C7FF);
        graphics.fill(x + 12, y + 12, x + 17, y + 37, 0xFFFFD166);
        graphics.text(font, ClientTranslations.get("music.title"), x + 24, y + 10, 0xFFFFFFFF);
        TreeMusicTrack active = TreeMusicManager.activeTrack();
        String now = active == null
                ? ClientTranslations.get("music.none")
                : active.title();
        // Shows the active track's title, or the "none" text, trimmed to 204 px so it stays clear
        // of the stop button.
        graphics.text(font, trim(ClientTranslations.get("music.now_playing", now), 204), x + 24, y + 27,
                0xFFB8C7E6);
        // This rectangle (x+WIDTH-56, y+10, 42x18) must match the stop hit box in mouseClicked.
        drawButton(graphics, x + WIDTH - 56, y + 10, 42, ClientTranslations.get("music.stop"), mouseX, mouseY,
                0xFFFF6B75);

        drawTabs(graphics, x + 14, y + 60, mouseX, mouseY);
        // The search box is hidden on the settings tab, and mouseClicked ignores its area there as
        // well.
        if (mode != Mode.SETTINGS) {
            drawSearch(graphics, x + 184, y + 60, mouseX, mouseY);
        }
        if (mode == Mode.PLAYLISTS) {
            // The accent is green when a playlist may be created and grey otherwise; the click
            // handler still calls createPlaylist and acts only on a non-null result.
            drawButton(graphics, x + 162, y + 60, 18, "+", mouseX, mouseY,
                    EmoteSelectPreferences.canCreateMusicPlaylist() ? 0xFF1DB954 : 0xFF4B5875);
        }

        // Without a loaded level, drawing stops after the header and tabs, so no list, arrows or
        // settings appear.
        if (Minecraft.getInstance().level == null) {
            graphics.centeredText(font, ClientTranslations.get("music.world_only"), x + WIDTH / 2, y + 125, 0xFFFFD166);
            return;
        }

        if (mode == Mode.SETTINGS) {
            drawSettings(graphics, x, y, mouseX, mouseY);
        } else {
            if (mode == Mode.PLAYLISTS) {
                drawPlaylists(graphics, x, y, mouseX, mouseY);
            } else {
                drawTracks(graphics, x, y, mouseX, mouseY);
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the left button is handled here; other buttons go straight to the base screen.
        if (event.button() != 0) {
            return super.mouseClicked(event, doubleClick);
        }
        int x = panelX();
        int y = panelY();

        // The stop button, tabs, search box and "+" are tested before the world check, so they
        // work outside a world too.
        if (inside(event.x(), event.y(), x + WIDTH - 56, y + 10, 42, 18)) {
            TreeMusicManager.stop(Minecraft.getInstance());
            return true;
        }
        if (inside(event.x(), event.y(), x + 14, y + 60, 54, 18)) {
            mode = Mode.TRACKS;
            // Each tab switch resets the scroll, because the new list has a different length.
            scrollOffset = 0;
            return true;
        }
        if (inside(event.x(), event.y(), x + 72, y + 60, 58, 18)) {
            mode = Mode.PLAYLISTS;
            scrollOffset = 0;
            return true;
        }
        if (inside(event.x(), event.y(), x + 134, y + 60, 24, 18)) {
            mode = Mode.SETTINGS;
            scrollOffset = 0;
            return true;
        }
        if (mode != Mode.SETTINGS && inside(event.x(), event.y(), x + 184, y + 60, 94, 18)) {
            searchFocused = true;
            return true;
        }
        if (mode == Mode.PLAYLISTS && inside(event.x(), event.y(), x + 162, y + 60, 18, 18)) {
            TreeMusicPlaylist playlist = TreeMusicManager.createPlaylist();
            if (playlist != null) {
                // Opens the editor for the new playlist; a null result leaves this screen as it
                // is.
                Minecraft.getInstance().gui.setScreen(new TreeMusicPlaylistScreen(playlist.id()));
            }
            return true;
        }
        // Any click that reaches this point lands outside the search box, so the box loses focus.
        searchFocused = false;
        if (Minecraft.getInstance().level == null) {
            return super.mouseClicked(event, doubleClick);
        }
        if (mode == Mode.SETTINGS) {
            return clickSettings(event, x, y);
        }

        // Up arrow, at the position drawArrows uses. It moves back one page, so offset 4 becomes 0
        // and offset 0 stays 0.
        if (inside(event.x(), event.y(), x + WIDTH - 30, y + 92, 18, 18)) {
            scrollOffset = Math.max(0, scrollOffset - VISIBLE);
            return true;
        }
        if (inside(event.x(), event.y(), x + WIDTH - 30, y + 126, 18, 18)) {
            // maxOffset() rebuilds the filtered list for the current mode. With 9 entries, offset
            // 4 moves to 8, and a further click stays at 8.
            scrollOffset = Math.min(maxOffset(), scrollOffset + VISIBLE);
            return true;
        }
        if (mode == Mode.PLAYLISTS) {
            return clickPlaylist(event, x, y);
        }
        return clickTrack(event, x, y);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (searchFocused) {
            // Backspace on an empty search falls through to the base screen.
            if (event.key() == GLFW.GLFW_KEY_BACKSPACE && !search.isEmpty()) {
                search = search.substring(0, search.length() - 1);
                scrollOffset = 0;
                return true;
            }
            // Escape or Enter only drop focus. Escape therefore does not close the screen while
            // the box is focused.
            if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_ENTER) {
                searchFocused = false;
                return true;
            }
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (searchFocused && event.isAllowedChatCharacter()) {
            // Characters beyond 28 are still consumed (true is returned) but are not added.
            if (search.length() < 28) {
                search += event.codepointAsString();
                scrollOffset = 0;
            }
            return true;
        }
        return super.charTyped(event);
    }

    @Override
    public void onClose() {
        // Closing leads back to UiSettingsScreen instead of returning to the game.
        Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void drawTracks(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        List<TreeMusicTrack> tracks = filteredTracks();
        // Clamps the offset in case the list shrank after a search edit or data change. With 9
        // tracks maxOffset is 8, so a stored 12 becomes 8 and one row shows.
        scrollOffset = Math.max(0, Math.min(maxOffset(tracks.size()), scrollOffset));
        // Draws min(4, size - offset) rows; for 9 tracks at offset 8 that is 1 row.
        for (int i = 0; i < Math.min(VISIBLE, tracks.size() - scrollOffset); i++) {
            TreeMusicTrack track = tracks.get(scrollOffset + i);
            int rowY = y + 84 + i * ROW_HEIGHT;
            // The hover box is WIDTH-48 = 244 px wide, ending at x+258, the same edge as the fill
            // to x+WIDTH-34.
            boolean hovered = inside(mouseX, mouseY, x + 14, rowY, WIDTH - 48, 28);
            boolean active = TreeMusicManager.isPlaying(track);
            graphics.fill(x + 14, rowY, x + WIDTH - 34, rowY + 28, hovered ? 0xEE263246 : 0xDD171C29);
            graphics.outline(x + 14, rowY, WIDTH - 48, 28,
                    active ? 0xFFFFD166 : (hovered ? 0xFFFFFFFF : 0x884B5875));
            graphics.fill(x + 14, rowY, x + 19, rowY + 28, active ? 0xFFFFD166 : 0xFF65C7FF);
            graphics.item(track.stack(), x + 24, rowY + 6);
            graphics.text(font, trim(track.title(), 125), x + 46, rowY + 5, 0xFFFFFFFF);
            graphics.text(font, trim(track.modName(), 88), x + 46, rowY + 17, 0xFF8EA0C4);
            graphics.text(font, TreeMusicManager.durationText(track.durationSeconds()), x + 197, rowY + 5,
                    0xFFB8C7E6);
            // "*" marks a favourite and "+" a non-favourite. The glyph sits inside the favourite
            // hit box that clickTrack checks (x+WIDTH-60 to x+WIDTH-36).
            graphics.centeredText(font, EmoteSelectPreferences.isFavoriteMusicTrack(track.id()) ? "*" : "+",
                    x + WIDTH - 48, rowY + 10, 0xFFFFD166);
        }
        drawArrows(graphics, x, y, tracks.size(), mouseX, mouseY);
    }

    private void drawPlaylists(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        List<TreeMusicPlaylist> playlists = filteredPlaylists();
        scrollOffset = Math.max(0, Math.min(maxOffset(playlists.size()), scrollOffset));
        for (int i = 0; i < Math.min(VISIBLE, playlists.size() - scrollOffset); i++) {
            TreeMusicPlaylist playlist = playlists.get(scrollOffset + i);
            int rowY = y + 84 + i * ROW_HEIGHT;
            boolean hovered = inside(mouseX, mouseY, x + 14, rowY, WIDTH - 48, 28);
            boolean active = TreeMusicManager.isPlayingPlaylist(playlist);
            graphics.fill(x + 14, rowY, x + WIDTH - 34, rowY + 28, hovered ? 0xEE193326 : 0xDD111C19);
            graphics.outline(x + 14, rowY, WIDTH - 48, 28,
                    active ? 0xFF1DB954 : (hovered ? 0xFFFFFFFF : 0x884B5875));
            graphics.fill(x + 14, rowY, x + 19, rowY + 28, active ? 0xFF1DB954 : 0xFF65C7FF);
            graphics.text(font, trim(playlist.name(), 140), x + 28, rowY + 5, 0xFFFFFFFF);
            graphics.text(font, ClientTranslations.get("music.playlist.tracks", playlist.trackIds().size()),
                    x + 28, rowY + 17, 0xFF8EA0C4);
            graphics.centeredText(font, EmoteSelectPreferences.isFavoriteMusicPlaylist(playlist.id()) ? "*" : "+",
                    x + WIDTH - 48, rowY + 10, 0xFFFFD166);
        }
        drawArrows(graphics, x, y, playlists.size(), mouseX, mouseY);
    }

    private void drawSettings(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        // Volume is shown as a whole percent: 0.3 becomes 30. These row positions must match
        // clickSettings; the right column has no top row.
        drawSettingRow(graphics, x + 14, y + 88,
                ClientTranslations.get("music.setting.volume",
                        Math.round(EmoteSelectPreferences.treeMusicVolume() * 100.0F)), mouseX, mouseY);
        drawSettingRow(graphics, x + 14, y + 122,
                ClientTranslations.get("music.setting.popup",
                        onOff(EmoteSelectPreferences.treeMusicNowPlayingPopup())), mouseX, mouseY);
        drawSettingRow(graphics, x + 14, y + 156,
                ClientTranslations.get("music.setting.nametag",
                        onOff(EmoteSelectPreferences.treeMusicNametag())), mouseX, mouseY);
        drawSettingRow(graphics, x + 151, y + 122,
                ClientTranslations.get("music.setting.hear_others",
                        onOff(EmoteSelectPreferences.treeMusicHearOthers())), mouseX, mouseY);
        drawSettingRow(graphics, x + 151, y + 156,
                ClientTranslations.get("music.setting.now_playing",
                        onOff(EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.MUSIC_NOW_PLAYING.id()))) + " >",
                mouseX, mouseY);
    }

    private void drawSettingRow(GuiGraphicsExtractor graphics, int x, int y, String text, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, 127, 24);
        graphics.fill(x, y, x + 127, y + 24, hovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(x, y, 127, 24, hovered ? 0xFFFFFFFF : 0x884B5875);
        graphics.text(font, trim(text, 113), x + 7, y + 8, 0xFFFFFFFF);
    }

    private boolean clickSettings(MouseButtonEvent event, int x, int y) {
        if (inside(event.x(), event.y(), x + 14, y + 88, 127, 24)) {
            // Volume steps by 0.1 and wraps to 0 once past 1. The 1.0001 bound keeps a float sum
            // near 1.0 at 1.0 rather than wrapping early, while 1.0 + 0.1 = 1.1 wraps to 0.
            float next = EmoteSelectPreferences.treeMusicVolume() + 0.1F;
            if (next > 1.0001F) {
                next = 0.0F;
            }
            EmoteSelectPreferences.setTreeMusicVolume(next);
            return true;
        }
        if (inside(event.x(), event.y(), x + 14, y + 122, 127, 24)) {
            EmoteSelectPreferences.toggleTreeMusicNowPlayingPopup();
            return true;
        }
        if (inside(event.x(), event.y(), x + 14, y + 156, 127, 24)) {
            EmoteSelectPreferences.toggleTreeMusicNametag();
            return true;
        }
        if (inside(event.x(), event.y(), x + 151, y + 122, 127, 24)) {
            EmoteSelectPreferences.toggleTreeMusicHearOthers();
            // After the hear-others toggle, the manager is told to sync the sharing state.
            TreeMusicManager.syncSharingState(Minecraft.getInstance());
            return true;
        }
        if (inside(event.x(), event.y(), x + 151, y + 156, 127, 24)) {
            Minecraft.getInstance().gui.setScreen(
                    new HudWidgetSettingsScreen(UiWidget.MUSIC_NOW_PLAYING));
            return true;
        }
        // A click that misses every setting row goes to the base screen.
        return super.mouseClicked(event, false);
    }

    private String onOff(boolean value) {
        return ClientTranslations.get(value ? "common.on" : "common.off");
    }

    private boolean clickTrack(MouseButtonEvent event, int x, int y) {
        List<TreeMusicTrack> tracks = filteredTracks();
        // Uses the offset as last clamped by drawTracks. If the list has shrunk below it, the
        // bound is zero or negative and no row matches.
        for (int i = 0; i < Math.min(VISIBLE, tracks.size() - scrollOffset); i++) {
            TreeMusicTrack track = tracks.get(scrollOffset + i);
            int rowY = y + 84 + i * ROW_HEIGHT;
            if (!inside(event.x(), event.y(), x + 14, rowY, WIDTH - 48, 28)) {
                continue;
            }
            // The 24x22 favourite zone at the row's right end is tested first, so a favourite
            // click does not also start playback.
            if (inside(event.x(), event.y(), x + WIDTH - 60, rowY + 3, 24, 22)) {
                EmoteSelectPreferences.toggleFavoriteMusicTrack(track.id());
            } else {
                TreeMusicManager.toggleTrack(Minecraft.getInstance(), track);
            }
            return true;
        }
        return super.mouseClicked(event, false);
    }

    private boolean clickPlaylist(MouseButtonEvent event, int x, int y) {
        List<TreeMusicPlaylist> playlists = filteredPlaylists();
        for (int i = 0; i < Math.min(VISIBLE, playlists.size() - scrollOffset); i++) {
            TreeMusicPlaylist playlist = playlists.get(scrollOffset + i);
            int rowY = y + 84 + i * ROW_HEIGHT;
            if (!inside(event.x(), event.y(), x + 14, rowY, WIDTH - 48, 28)) {
                continue;
            }
            if (inside(event.x(), event.y(), x + WIDTH - 60, rowY + 3, 24, 22)) {
                EmoteSelectPreferences.toggleFavoriteMusicPlaylist(playlist.id());
            } else {
                // A click on the row body opens that playlist's editor instead of playing it.
                Minecraft.getInstance().gui.setScreen(new TreeMusicPlaylistScreen(playlist.id()));
            }
            return true;
        }
        return super.mouseClicked(event, false);
    }

    private List<TreeMusicTrack> filteredTracks() {
        String needle = searchable(search);
        List<TreeMusicTrack> tracks = new ArrayList<>();
        for (TreeMusicTrack track : TreeMusicManager.tracks()) {
            // An empty needle keeps every track. Otherwise a substring match on the title or mod
            // name is enough: a search of " Cat" becomes "cat" and matches the title "Black Cat".
            if (needle.isEmpty() || searchable(track.title()).contains(needle)
                    || searchable(track.modName()).contains(needle)) {
                tracks.add(track);
            }
        }
        return tracks;
    }

    private List<TreeMusicPlaylist> filteredPlaylists() {
        String needle = searchable(search);
        List<TreeMusicPlaylist> playlists = new ArrayList<>();
        for (TreeMusicPlaylist playlist : TreeMusicManager.playlists()) {
            // Playlists are matched by name only, with the same trimming and lowercasing as
            // tracks.
            if (needle.isEmpty() || searchable(playlist.name()).contains(needle)) {
                playlists.add(playlist);
            }
        }
        return playlists;
    }

    private int maxOffset() {
        // Rebuilds the filtered list of the current mode just to count it; on the settings tab it
        // counts tracks.
        return maxOffset(mode == Mode.PLAYLISTS ? filteredPlaylists().size() : filteredTracks().size());
    }

    private int maxOffset(int size) {
        // Start of the last page. For size 9: (8/4)*4 = 8; size 8 gives 4; any size up to 4 gives
        // 0.
        return size <= VISIBLE ? 0 : ((size - 1) / VISIBLE) * VISIBLE;
    }

    private void drawTabs(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        drawButton(graphics, x, y, 54, ClientTranslations.get("music.tracks"), mouseX, mouseY,
                mode == Mode.TRACKS ? 0xFFFFD166 : 0xFF65C7FF);
        drawButton(graphics, x + 58, y, 58, ClientTranslations.get("music.playlists"), mouseX, mouseY,
                mode == Mode.PLAYLISTS ? 0xFFFFD166 : 0xFF65C7FF);
        // Settings tab; the "*" button here is 24 px wide, matching the x+134 hit box in
        // mouseClicked.
        drawButton(graphics, x + 120, y, 24, "*", mouseX, mouseY,
                mode == Mode.SETTINGS ? 0xFFFFD166 : 0xFF65C7FF);
    }

    private void drawButton(GuiGraphicsExtractor graphics, int x, int y, int width, String text, int mouseX,
            int mouseY, int accent) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, 18);
        graphics.fill(x, y, x + width, y + 18, hovered ? 0xEE263246 : 0xCC171C29);
        graphics.outline(x, y, width, 18, accent);
        // The label is trimmed to the button width minus 6 px of padding.
        graphics.centeredText(font, trim(text, width - 6), x + width / 2, y + 5, 0xFFFFFFFF);
    }

    private void drawSearch(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, 94, 18);
        graphics.fill(x, y, x + 94, y + 18, 0xAA0A0D14);
        // Outline priority: focused is white, then hovered is blue, otherwise a faint grey.
        graphics.outline(x, y, 94, 18, searchFocused ? 0xFFFFFFFF : hovered ? 0xFF65C7FF : 0x774B5875);
        // With no search text, a grey placeholder is drawn in place of the input.
        graphics.text(font, trim(search.isEmpty() ? ClientTranslations.get("common.search") : search, 84), x + 5,
                y + 5, search.isEmpty() ? 0xFF6F7B93 : 0xFFFFFFFF);
    }

    private void drawArrows(GuiGraphicsExtractor graphics, int x, int y, int size, int mouseX, int mouseY) {
        drawArrow(graphics, x + WIDTH - 30, y + 92, "^", scrollOffset > 0, mouseX, mouseY);
        // The down arrow is active only before the last page; the up arrow only after the first.
        drawArrow(graphics, x + WIDTH - 30, y + 126, "v", scrollOffset < maxOffset(size), mouseX, mouseY);
    }

    private void drawArrow(GuiGraphicsExtractor graphics, int x, int y, String text, boolean active, int mouseX,
            int mouseY) {
        // Inactive arrows never show hover. Clicks on them still reach mouseClicked, where
        // clamping leaves the offset unchanged.
        boolean hovered = active && inside(mouseX, mouseY, x, y, 18, 18);
        graphics.fill(x, y, x + 18, y + 18, active ? (hovered ? 0xEE2B6BFF : 0xCC171C29) : 0x66171C29);
        graphics.outline(x, y, 18, 18, active ? 0xFF65C7FF : 0x554B5875);
        graphics.centeredText(font, text, x + 9, y + 6, active ? 0xFFFFFFFF : 0xFF5C667A);
    }

    private int panelX() {
        return (width - WIDTH) / 2;
    }

    private int panelY() {
        // Keeps the panel at least 8 px from the top when the window is shorter than the panel;
        // panelX has no such floor.
        return Math.max(8, (height - HEIGHT) / 2);
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open test: the left and top edges count, the right and bottom do not. With x = 10
        // and width 18, the box covers 10 up to but not including 28.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    private String searchable(String text) {
        // Null becomes empty. Locale.ROOT makes lowercasing independent of the system locale.
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
    }

    private String trim(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }
        // Text that is too wide is cut to maxWidth minus the width of "...", and then "..." is
        // appended, so the result still fits in maxWidth.
        return font.plainSubstrByWidth(text, Math.max(0, maxWidth - font.width("..."))) + "...";
    }

    /**
     * Selected tab. It decides which list is drawn, clicked and measured by maxOffset().
     */
    private enum Mode {
        TRACKS,
        PLAYLISTS,
        SETTINGS
    }
}
