/*
 * Shows and edits one music playlist on the client. The playlist is looked up by id from
 * TreeMusicManager on every frame and every event, so the screen never keeps its own copy. Drawing
 * and click handling use the same panel origin (panelX, panelY) plus fixed offsets, so each hit
 * box in mouseClicked has to match the rectangle drawn for it. The screen switches between the
 * playlist's own tracks and the tracks not yet in it, and scrollOffset is shared by both views. A
 * name edit lives in a draft until commitName saves it, and dragging a row moves it when the mouse
 * is released.
 */
package com.example.emoteselect.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class TreeMusicPlaylistScreen extends Screen {
    /**
     * Panel size in GUI pixels; every drawn rectangle and hit box is offset from the panel origin.
     */
    private static final int WIDTH = 328;

    private static final int HEIGHT = 236;

    /**
     * Vertical pitch between rows: rows are 27 pixels tall, which leaves a 5-pixel gap.
     */
    private static final int ROW_HEIGHT = 32;

    /**
     * Rows per page; the scroll arrows move by whole pages of this size.
     */
    private static final int VISIBLE = 4;

    private final String playlistId;

    private int scrollOffset;

    private boolean editingName;

    private boolean addingTracks;

    /**
     * Keeps the draft from being reloaded from the playlist on later frames, which would wipe text
     * being typed.
     */
    private boolean nameInitialized;

    private String nameDraft = "";

    /**
     * An empty string means no drag is in progress; mouseDragged, mouseReleased and the drawing
     * code all test for emptiness.
     */
    private String draggingTrackId = "";

    /**
     * Absolute index of the dragged row in the track list, or -1 when nothing is being dragged.
     */
    private int draggingIndex = -1;

    public TreeMusicPlaylistScreen(String playlistId) {
        super(Component.literal(ClientTranslations.get("music.playlist.detail")));
        this.playlistId = playlistId;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.extractTransparentBackground(graphics);
        TreeMusicPlaylist playlist = playlist();
        // The playlist may have been deleted or never existed; only a message is drawn, and the
        // next left click closes the screen.
        if (playlist == null) {
            graphics.centeredText(this.font, ClientTranslations.get("music.playlist.missing"), this.width / 2, this.height / 2, 0xFFFF6B75);
            return;
        }

        if (!nameInitialized) {
            nameDraft = playlist.name();
            nameInitialized = true;
        }

        int x = this.panelX();
        int y = this.panelY();
        // Drop shadow offset 5 right and 6 down, drawn before the panel so the panel covers it.
        graphics.fill(x + 5, y + 6, x + WIDTH + 5, y + HEIGHT + 6, 0x99000000);
        graphics.fillGradient(x, y, x + WIDTH, y + HEIGHT, 0xF0070A12, 0xF0182034);
        graphics.outline(x, y, WIDTH, HEIGHT, 0xCC75C9FF);

        graphics.fill(x, y, x + WIDTH, y + 50, 0xEE1A2438);
        graphics.fill(x, y + 48, x + WIDTH, y + 50, 0xFF65C7FF);
        graphics.text(this.font, "<", x + 13, y + 15, 0xFF65C7FF);
        graphics.text(this.font, ClientTranslations.get("music.playlists"), x + 31, y + 9, 0xFFFFFFFF);
        graphics.text(this.font, trim(playlist.name(), 190), x + 31, y + 27, 0xFFB8C7E6);
        // The label and accent depend on whether this playlist is playing; the 48x18 box matches
        // the hit test in mouseClicked.
        drawButton(graphics, x + WIDTH - 95, y + 12, 48, TreeMusicManager.isPlayingPlaylist(playlist) ? ClientTranslations.get("music.stop") : ClientTranslations.get("music.play"), mouseX, mouseY, TreeMusicManager.isPlayingPlaylist(playlist) ? 0xFFFF6B75 : 0xFF65C7FF);
        if (playlist.editable()) {
            drawButton(graphics, x + WIDTH - 42, y + 12, 28, ClientTranslations.get("music.delete.short"), mouseX, mouseY, 0xFFFF6B75);
        }

        drawNameEditor(graphics, x + 14, y + 60, playlist, mouseX, mouseY);
        if (playlist.editable()) {
            drawButton(graphics, x + WIDTH - 40, y + 60, 26, addingTracks ? ClientTranslations.get("common.back") : "+", mouseX, mouseY, 0xFF65C7FF);
        }

        if (addingTracks) {
            drawAddTracks(graphics, x, y, playlist, mouseX, mouseY);
        } else {
            drawPlaylistTracks(graphics, x, y, playlist, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        // Only the left button is handled here; other buttons go to the base screen.
        if (event.button() != 0) {
            return super.mouseClicked(event, repeated);
        }

        TreeMusicPlaylist playlist = playlist();
        if (playlist == null) {
            this.onClose();
            return true;
        }

        int x = this.panelX();
        int y = this.panelY();
        if (inside(event.x(), event.y(), x + 11, y + 10, 18, 26)) {
            this.onClose();
            return true;
        }

        if (inside(event.x(), event.y(), x + WIDTH - 95, y + 12, 48, 18)) {
            TreeMusicManager.togglePlaylist(Minecraft.getInstance(), playlist);
            return true;
        }

        if (playlist.editable() && inside(event.x(), event.y(), x + WIDTH - 42, y + 12, 28, 18)) {
            TreeMusicManager.deletePlaylist(Minecraft.getInstance(), playlist.id());
            this.onClose();
            return true;
        }

        // Clicking the name field starts editing and reloads the draft from the current stored
        // name.
        if (playlist.editable() && inside(event.x(), event.y(), x + 14, y + 60, 220, 20)) {
            editingName = true;
            nameDraft = playlist.name();
            nameInitialized = true;
            return true;
        }
        // Any other left click ends a pending name edit first, so clicks that close the screen or
        // switch views still save the name.
        commitName();

        if (playlist.editable() && inside(event.x(), event.y(), x + WIDTH - 40, y + 60, 26, 20)) {
            // Scroll resets because the two views have different lengths.
            addingTracks = !addingTracks;
            scrollOffset = 0;
            return true;
        }

        if (inside(event.x(), event.y(), x + WIDTH - 30, y + 101, 18, 18)) {
            // Page up, clamped at 0; for example offset 4 becomes 0.
            scrollOffset = Math.max(0, scrollOffset - VISIBLE);
            return true;
        }
        if (inside(event.x(), event.y(), x + WIDTH - 30, y + 135, 18, 18)) {
            // Page down, clamped to the start of the last page; for example 10 rows give maxOffset
            // 8, so offset 4 becomes 8 and stays there.
            scrollOffset = Math.min(maxOffset(rowCount(playlist)), scrollOffset + VISIBLE);
            return true;
        }

        // Any click not on the header controls goes to the row handler of the current view.
        return addingTracks ? clickAddTrack(event, x, y, playlist) : clickPlaylistTrack(event, x, y, playlist);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While editing, Backspace and Enter are consumed here, and the first Escape only ends the
        // edit without closing the screen.
        if (editingName) {
            if (event.key() == GLFW.GLFW_KEY_BACKSPACE && !nameDraft.isEmpty()) {
                nameDraft = nameDraft.substring(0, nameDraft.length() - 1);
                return true;
            }
            if (event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_ESCAPE) {
                commitName();
                return true;
            }
        }
        // Escape first leaves add mode, and only closes the screen from the track list.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            if (addingTracks) {
                addingTracks = false;
                scrollOffset = 0;
                return true;
            }
            this.onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (editingName && event.isAllowedChatCharacter()) {
            // The draft is capped at 28 chars; further characters are swallowed rather than passed
            // on.
            if (nameDraft.length() < 28) {
                nameDraft = nameDraft + event.codepointAsString();
            }
            return true;
        }
        return super.charTyped(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // Drag events are consumed while a row is held; the move happens only on release.
        return !draggingTrackId.isEmpty() || super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (!draggingTrackId.isEmpty()) {
            TreeMusicPlaylist playlist = playlist();
            // The move applies only if the playlist still exists, is editable and the track list
            // is shown; the drop row comes from the release height.
            if (playlist != null && playlist.editable() && !addingTracks) {
                TreeMusicManager.moveTrackInPlaylist(playlist.id(), draggingTrackId, dropIndex(event.y(), playlistTracks(playlist).size()));
            }
            // Drag state is cleared in every case, including when no move was made.
            draggingTrackId = "";
            draggingIndex = -1;
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    public void onClose() {
        // Saves any pending name edit before returning to the main music screen.
        commitName();
        Minecraft.getInstance().gui.setScreen(new TreeMusicScreen());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void drawNameEditor(GuiGraphicsExtractor graphics, int x, int y, TreeMusicPlaylist playlist, int mouseX, int mouseY) {
        // The outline is white while editing, blue on hover and dim otherwise, and dimmer still
        // for a playlist that cannot be edited.
        int color = playlist.editable() ? (editingName ? 0xFFFFFFFF : inside(mouseX, mouseY, x, y, 220, 20) ? 0xFF65C7FF : 0x884B5875) : 0x664B5875;
        graphics.fill(x, y, x + 220, y + 20, 0xAA0A0D14);
        graphics.outline(x, y, 220, 20, color);
        String value = playlist.editable() ? nameDraft : playlist.name();
        // While editing an empty draft, a bar is drawn so the field does not look blank.
        graphics.text(this.font, trim(value.isEmpty() && editingName ? "|" : value, 205), x + 7, y + 6, 0xFFFFFFFF);
    }

    private void drawPlaylistTracks(GuiGraphicsExtractor graphics, int x, int y, TreeMusicPlaylist playlist, int mouseX, int mouseY) {
        List<TreeMusicTrack> tracks = playlistTracks(playlist);
        // Re-clamped every frame because the list can shrink between frames, for example after a
        // removal.
        scrollOffset = Math.max(0, Math.min(maxOffset(tracks.size()), scrollOffset));
        if (tracks.isEmpty()) {
            graphics.centeredText(this.font, ClientTranslations.get("music.playlist.empty"), x + 164, y + 145, 0xFF8EA0C4);
        }
        // Draws at most four rows; with 6 tracks and offset 4, min(4, 2) gives 2 rows.
        for (int i = 0; i < Math.min(VISIBLE, tracks.size() - scrollOffset); i++) {
            TreeMusicTrack track = tracks.get(scrollOffset + i);
            int rowY = y + 92 + i * ROW_HEIGHT;
            drawTrackRow(graphics, track, x + 14, rowY, mouseX, mouseY, playlist.editable() ? "-" : "");
        }
        drawDropMarker(graphics, x, y, tracks.size(), mouseY);
        drawArrows(graphics, x, y, tracks.size(), mouseX, mouseY);
    }

    private void drawAddTracks(GuiGraphicsExtractor graphics, int x, int y, TreeMusicPlaylist playlist, int mouseX, int mouseY) {
        List<TreeMusicTrack> tracks = addableTracks(playlist);
        scrollOffset = Math.max(0, Math.min(maxOffset(tracks.size()), scrollOffset));
        if (tracks.isEmpty()) {
            graphics.centeredText(this.font, ClientTranslations.get("music.playlist.no_more_tracks"), x + 164, y + 145, 0xFF8EA0C4);
        }
        for (int i = 0; i < Math.min(VISIBLE, tracks.size() - scrollOffset); i++) {
            TreeMusicTrack track = tracks.get(scrollOffset + i);
            int rowY = y + 92 + i * ROW_HEIGHT;
            drawTrackRow(graphics, track, x + 14, rowY, mouseX, mouseY, ClientTranslations.get("music.add.short"));
        }
        drawArrows(graphics, x, y, tracks.size(), mouseX, mouseY);
    }

    private void drawTrackRow(GuiGraphicsExtractor graphics, TreeMusicTrack track, int x, int y, int mouseX, int mouseY, String action) {
        boolean hovered = inside(mouseX, mouseY, x, y, 284, 27);
        boolean active = TreeMusicManager.isPlaying(track);
        boolean dragging = track.id().equals(draggingTrackId);
        graphics.fill(x, y, x + 284, y + 27, dragging ? 0xAA2B6BFF : hovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(x, y, 284, 27, active ? 0xFFFFD166 : hovered || dragging ? 0xFFFFFFFF : 0x884B5875);
        graphics.fill(x, y, x + 5, y + 27, active ? 0xFF1DB954 : 0xFF65C7FF);
        graphics.item(track.stack(), x + 13, y + 5);
        graphics.text(this.font, trim(track.title(), 130), x + 35, y + 4, 0xFFFFFFFF);
        graphics.text(this.font, trim(track.modName(), 95), x + 35, y + 16, 0xFF8EA0C4);
        graphics.text(this.font, TreeMusicManager.durationText(track.durationSeconds()), x + 200, y + 4, 0xFFB8C7E6);
        if (!action.isEmpty()) {
            graphics.centeredText(this.font, action, x + 268, y + 9, 0xFF65C7FF);
        }
    }

    /**
     * The row loop mirrors drawPlaylistTracks so each click lands on the row that was drawn.
     */
    private boolean clickPlaylistTrack(MouseButtonEvent event, int x, int y, TreeMusicPlaylist playlist) {
        List<TreeMusicTrack> tracks = playlistTracks(playlist);
        for (int i = 0; i < Math.min(VISIBLE, tracks.size() - scrollOffset); i++) {
            TreeMusicTrack track = tracks.get(scrollOffset + i);
            int rowY = y + 92 + i * ROW_HEIGHT;
            if (inside(event.x(), event.y(), x + 14, rowY, 284, 27)) {
                // The remove box covers the right end of the row, where the "-" label is drawn.
                if (playlist.editable() && inside(event.x(), event.y(), x + 260, rowY + 2, 36, 23)) {
                    TreeMusicManager.removeTrackFromPlaylist(Minecraft.getInstance(), playlist.id(), track.id());
                } else if (playlist.editable()) {
                    draggingTrackId = track.id();
                    draggingIndex = scrollOffset + i;
                } else {
                    // For a read-only playlist, any row click starts the whole playlist, not the
                    // clicked track.
                    TreeMusicManager.playPlaylist(Minecraft.getInstance(), playlist);
                }
                return true;
            }
        }
        return super.mouseClicked(event, false);
    }

    private boolean clickAddTrack(MouseButtonEvent event, int x, int y, TreeMusicPlaylist playlist) {
        List<TreeMusicTrack> tracks = addableTracks(playlist);
        for (int i = 0; i < Math.min(VISIBLE, tracks.size() - scrollOffset); i++) {
            TreeMusicTrack track = tracks.get(scrollOffset + i);
            int rowY = y + 92 + i * ROW_HEIGHT;
            if (inside(event.x(), event.y(), x + 14, rowY, 284, 27)) {
                TreeMusicManager.addTrackToPlaylist(playlist.id(), track.id());
                return true;
            }
        }
        return super.mouseClicked(event, false);
    }

    private TreeMusicPlaylist playlist() {
        return TreeMusicManager.playlistById(playlistId);
    }

    /**
     * Ids that trackById cannot resolve are skipped, so this list can be shorter than trackIds.
     */
    private List<TreeMusicTrack> playlistTracks(TreeMusicPlaylist playlist) {
        List<TreeMusicTrack> tracks = new ArrayList<>();
        for (String id : playlist.trackIds()) {
            TreeMusicTrack track = TreeMusicManager.trackById(id);
            if (track != null) {
                tracks.add(track);
            }
        }
        return tracks;
    }

    /**
     * Every known track not already in the playlist, in the manager's order.
     */
    private List<TreeMusicTrack> addableTracks(TreeMusicPlaylist playlist) {
        List<TreeMusicTrack> tracks = new ArrayList<>();
        for (TreeMusicTrack track : TreeMusicManager.tracks()) {
            if (!playlist.trackIds().contains(track.id())) {
                tracks.add(track);
            }
        }
        return tracks;
    }

    private int rowCount(TreeMusicPlaylist playlist) {
        // Row count used for the page-down limit of whichever view is shown.
        return addingTracks ? addableTracks(playlist).size() : playlist.trackIds().size();
    }

    /**
     * Turns a mouse height into a list index: rows start at panelY + 92, each 32 tall, plus the
     * scroll offset, clamped to 0..size. With panelY 20, mouse y 150 and offset 4, floor(38 / 32)
     * = 1 gives 5.
     */
    private int dropIndex(double mouseY, int size) {
        int y = this.panelY();
        int index = scrollOffset + (int) Math.floor((mouseY - (y + 92)) / ROW_HEIGHT);
        return Math.max(0, Math.min(index, size));
    }

    private void drawDropMarker(GuiGraphicsExtractor graphics, int x, int y, int size, int mouseY) {
        // No marker without a drag or with fewer than two tracks, since there is nowhere to move.
        if (draggingTrackId.isEmpty() || size <= 1) {
            return;
        }
        // Clamped to the visible page so the marker never leaves the list area; it is drawn 2
        // pixels above the target row.
        int index = Math.max(scrollOffset, Math.min(dropIndex(mouseY, size), scrollOffset + VISIBLE));
        int markerY = y + 92 + (index - scrollOffset) * ROW_HEIGHT - 2;
        graphics.fill(x + 14, markerY, x + 298, markerY + 2, 0xFF65C7FF);
    }

    private void commitName() {
        // Does nothing unless editing, so the many callers can call it freely.
        if (!editingName) {
            return;
        }
        editingName = false;
        // After renaming, the draft is reloaded so it shows whatever name the manager now holds.
        TreeMusicManager.renamePlaylist(playlistId, nameDraft);
        TreeMusicPlaylist playlist = playlist();
        if (playlist != null) {
            nameDraft = playlist.name();
        }
    }

    private void drawArrows(GuiGraphicsExtractor graphics, int x, int y, int size, int mouseX, int mouseY) {
        drawArrow(graphics, x + WIDTH - 30, y + 101, "^", scrollOffset > 0, mouseX, mouseY);
        // Each arrow is active only when there is a page in its direction.
        drawArrow(graphics, x + WIDTH - 30, y + 135, "v", scrollOffset < maxOffset(size), mouseX, mouseY);
    }

    private void drawButton(GuiGraphicsExtractor graphics, int x, int y, int width, String text, int mouseX, int mouseY, int accent) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, 18);
        graphics.fill(x, y, x + width, y + 18, hovered ? 0xEE263246 : 0xCC171C29);
        graphics.outline(x, y, width, 18, accent);
        graphics.centeredText(this.font, trim(text, width - 6), x + width / 2, y + 5, 0xFFFFFFFF);
    }

    private void drawArrow(GuiGraphicsExtractor graphics, int x, int y, String text, boolean active, int mouseX, int mouseY) {
        // Disabled arrows never show a hover highlight.
        boolean hovered = active && inside(mouseX, mouseY, x, y, 18, 18);
        graphics.fill(x, y, x + 18, y + 18, active ? (hovered ? 0xEE2B6BFF : 0xCC171C29) : 0x66171C29);
        graphics.outline(x, y, 18, 18, active ? 0xFF65C7FF : 0x554B5875);
        graphics.centeredText(this.font, text, x + 9, y + 6, active ? 0xFFFFFFFF : 0xFF5C667A);
    }

    private int maxOffset(int size) {
        // Start of the last page, always a multiple of four: size 9 gives 8, size 8 gives 4, and
        // size 4 or less gives 0.
        return size <= VISIBLE ? 0 : ((size - 1) / VISIBLE) * VISIBLE;
    }

    private int panelX() {
        return (this.width - WIDTH) / 2;
    }

    private int panelY() {
        // The top is kept at least 8 pixels down so the header stays visible in short windows; the
        // x position is not clamped.
        return Math.max(8, (this.height - HEIGHT) / 2);
    }

    private String trim(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) {
            return text;
        }
        // The width of "..." is reserved so the shortened text plus the ellipsis still fits
        // maxWidth.
        return this.font.plainSubstrByWidth(text, maxWidth - this.font.width("...")) + "...";
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open box: the right and bottom edges are outside.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
