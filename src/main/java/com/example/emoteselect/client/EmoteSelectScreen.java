/*
 * Draws one of two menu panels, chosen by Category at construction. The EMOTES panel is a
 * scrollable two-column grid of emotes and cosmetics under group headings. The FRIENDS panel lists
 * friends and players in the current level, with tabs that open the chat and games screens.
 * Drawing and click handling each compute the same positions from the screen size, so
 * extractRenderState and renderFriends must stay in step with clickEmotes and clickFriends. The
 * grid comes from a static list of lines built once from EmoteType values. scrollOffset indexes
 * into that list or into the names list. Escape returns to the hub screen.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EmoteSelectScreen extends Screen {
    private static final int PANEL_WIDTH = 288;
    private static final int FRIENDS_HEIGHT = 190;
    private static final int EMOTES_HEIGHT = 226;
    private static final int TAB_WIDTH = 78;
    private static final int TAB_HEIGHT = 24;
    private static final int CARD_WIDTH = 232;
    private static final int CARD_HEIGHT = 28;
    private static final int EMOTE_WIDTH = 118;
    private static final int EMOTE_HEIGHT = 20;
    /**
     * Rows shown in the grid at once, each 24 pixels below the previous, starting 50 pixels below
     * the panel top.
     */
    private static final int VISIBLE_LINES = 7;
    /**
     * Friend cards shown at once, each 30 pixels below the previous.
     */
    private static final int VISIBLE_FRIENDS = 5;
    // Groups in the order of kind(): body emotes, geo cosmetics, particles, auras, nametag styles, nametag animations
    private static final String[] GROUPS = {"emotes.group.emotes", "emotes.group.cosmetics", "emotes.group.particles",
            "emotes.group.auras", "emotes.group.nametags", "emotes.group.nametag_animations"};
    /**
     * Built once when the class loads. It follows the order of EmoteType.values() within each
     * group.
     */
    private static final List<Line> LINES = lines();

    private final Category category;
    /**
     * Index of the first visible line or name. The same field serves whichever category this
     * screen shows.
     */
    private int scrollOffset;

    public EmoteSelectScreen(Category category) {
        super(Component.literal(ClientTranslations.get(category == Category.EMOTES ? "hub.emotes_cosmetics" : "hub.friends")));
        this.category = category;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the transparent backdrop first, so the panel is drawn over it.
        extractTransparentBackground(graphics);
        MenuTheme theme = EmoteSelectPreferences.menuTheme();
        if (category == Category.FRIENDS) {
            renderFriends(graphics, mouseX, mouseY, theme);
            return;
        }
        int x = emotesX();
        int y = emotesY();
        drawPanel(graphics, x, y, EMOTES_HEIGHT, theme);
        graphics.text(font, "<", x + 8, y + 11, theme.accent());
        drawText(graphics, ClientTranslations.get("hub.emotes_cosmetics"), x + 20, y + 11, theme.text());
        drawText(graphics, ClientTranslations.get("emotes.favorites", EmoteSelectPreferences.favoriteEmotes().size(), EmoteSelectPreferences.MAX_FAVORITE_EMOTES),
                x + 20, y + 25, theme.mutedText());
        drawButton(graphics, x + PANEL_WIDTH - 104, y + 12, 90, ClientTranslations.get("nametag.studio.title"), mouseX, mouseY, theme);

        // Clamped each frame, so the first visible line never goes past the last page.
        scrollOffset = Math.max(0, Math.min(maxOffset(LINES.size(), VISIBLE_LINES), scrollOffset));
        for (int i = 0; i < VISIBLE_LINES && scrollOffset + i < LINES.size(); i++) {
            Line line = LINES.get(scrollOffset + i);
            // Group headers use a full row; their text sits 6 pixels lower to centre it in the
            // row.
            int lineY = y + 50 + i * 24;
            if (line.group() != null) {
                drawGroup(graphics, ClientTranslations.get(line.group()), x + 16, lineY + 6, theme);
                continue;
            }
            drawEmote(graphics, line.left(), x + 16, lineY, mouseX, mouseY);
            if (line.right() != null) {
                drawEmote(graphics, line.right(), x + 22 + EMOTE_WIDTH, lineY, mouseX, mouseY);
            }
        }
        drawArrow(graphics, x + PANEL_WIDTH - 26, y + 50, "^", scrollOffset > 0, mouseX, mouseY, theme);
        // The down arrow is drawn as disabled once the last page is reached.
        drawArrow(graphics, x + PANEL_WIDTH - 26, y + 196, "v", scrollOffset < maxOffset(LINES.size(), VISIBLE_LINES), mouseX, mouseY, theme);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        // Only left clicks are handled here. Other buttons go to the default screen handling.
        if (event.button() != 0) {
            return super.mouseClicked(event, repeated);
        }
        return category == Category.FRIENDS ? clickFriends(event.x(), event.y()) : clickEmotes(event.x(), event.y());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The limit depends on the category: friend names with 5 visible, or grid lines with 7
        // visible.
        int max = category == Category.FRIENDS ? maxOffset(names().size(), VISIBLE_FRIENDS) : maxOffset(LINES.size(), VISIBLE_LINES);
        // Each wheel step moves one row. Scrolling up (positive) lowers the offset.
        if (scrollY > 0.0) {
            scrollOffset = Math.max(0, scrollOffset - 1);
        } else if (scrollY < 0.0) {
            scrollOffset = Math.min(max, scrollOffset + 1);
        }
        // Returns true in every case, so the wheel event is always treated as used.
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            // Escape opens the hub screen instead of just closing this one.
            Minecraft.getInstance().gui.setScreen(new EmoteSelectHubScreen());
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private boolean clickEmotes(double mouseX, double mouseY) {
        int x = emotesX();
        int y = emotesY();
        Minecraft client = Minecraft.getInstance();
        // Hit box of the "<" back mark in the header.
        if (inside(mouseX, mouseY, x + 6, y + 8, 12, 14)) {
            client.gui.setScreen(new EmoteSelectHubScreen());
            return true;
        }
        if (inside(mouseX, mouseY, x + PANEL_WIDTH - 104, y + 12, 90, 18)) {
            client.gui.setScreen(new NametagStudioScreen(this));
            return true;
        }
        int max = maxOffset(LINES.size(), VISIBLE_LINES);
        if (inside(mouseX, mouseY, x + PANEL_WIDTH - 26, y + 50, 18, 18)) {
            // The arrow buttons move a whole page of 7 rows, unlike the wheel. An offset of 3 goes
            // to 0.
            scrollOffset = Math.max(0, scrollOffset - VISIBLE_LINES);
            return true;
        }
        if (inside(mouseX, mouseY, x + PANEL_WIDTH - 26, y + 196, 18, 18)) {
            scrollOffset = Math.min(max, scrollOffset + VISIBLE_LINES);
            return true;
        }
        for (int i = 0; i < VISIBLE_LINES && scrollOffset + i < LINES.size(); i++) {
            Line line = LINES.get(scrollOffset + i);
            int lineY = y + 50 + i * 24;
            if (line.left() != null && inside(mouseX, mouseY, x + 16, lineY, EMOTE_WIDTH, EMOTE_HEIGHT)) {
                // The right 18 pixels of an entry are the favourite zone. For the left column that
                // is from x+116 to x+134.
                choose(line.left(), mouseX >= x + 16 + EMOTE_WIDTH - 18);
                return true;
            }
            if (line.right() != null && inside(mouseX, mouseY, x + 22 + EMOTE_WIDTH, lineY, EMOTE_WIDTH, EMOTE_HEIGHT)) {
                // The right column starts at x+140, so its favourite zone runs from x+240 to
                // x+258.
                choose(line.right(), mouseX >= x + 22 + EMOTE_WIDTH * 2 - 18);
                return true;
            }
        }
        // Clicks that hit nothing are still reported as handled.
        return true;
    }

    private void choose(EmoteType type, boolean favorite) {
        Minecraft client = Minecraft.getInstance();
        // A click on the favourite zone only toggles the favourite and never starts the emote.
        if (favorite) {
            EmoteSelectPreferences.toggleFavoriteEmote(type);
        } else if (type == EmoteType.SCHILDKROETEN_PET && !isActive(type)) {
            client.gui.setScreen(new TurtleShoulderScreen(this));
        } else if (type == EmoteType.DUCK_PET && !isActive(type)) {
            client.gui.setScreen(new DuckPetTextureScreen(this));
        } else {
            // An active duck (plain or yellow) is taken off again through the duck entry
            EmoteSelectClient.sendFromMenu(type == EmoteType.DUCK_PET && isActive(EmoteType.DUCK_PET_YELLOW) ? EmoteType.DUCK_PET_YELLOW : type);
        }
    }

    private void renderFriends(GuiGraphicsExtractor graphics, int mouseX, int mouseY, MenuTheme theme) {
        Layout layout = layout();
        drawPanel(graphics, layout.panelX(), layout.panelY(), FRIENDS_HEIGHT, theme);
        drawText(graphics, ClientTranslations.get("hub.friends"), layout.panelX() + 18, layout.panelY() + 11, theme.text());
        drawTab(graphics, layout.tabX(), layout.tabY(), ClientTranslations.get("hub.friends"), true, mouseX, mouseY);
        // The tabs are stacked at tabY, tabY+30 and tabY+60.
        drawTab(graphics, layout.tabX(), layout.tabY() + TAB_HEIGHT + 6, ClientTranslations.get("chat.title"), false, mouseX, mouseY);
        drawTab(graphics, layout.tabX(), layout.tabY() + 60, ClientTranslations.get("games.title"), false, mouseX, mouseY);

        List<String> names = names();
        // Clamped each frame, because the player list can shrink between frames.
        scrollOffset = Math.max(0, Math.min(maxOffset(names.size(), VISIBLE_FRIENDS), scrollOffset));
        for (int i = 0; i < VISIBLE_FRIENDS && scrollOffset + i < names.size(); i++) {
            String name = names.get(scrollOffset + i);
            boolean friend = EmoteSelectPreferences.isFriend(name);
            // Card rows start 52 pixels below the panel top and are 30 pixels apart.
            int y = layout.panelY() + 52 + i * 30;
            // Friends get a green accent stripe; other players get a blue one.
            drawCard(graphics, layout.panelX() + 18, y, inside(mouseX, mouseY, layout.panelX() + 18, y, CARD_WIDTH, CARD_HEIGHT),
                    friend ? 0xFF75F0A6 : 0xFF65C7FF);
            drawText(graphics, trim(name, 130), layout.panelX() + 30, y + 10, 0xFFFFFFFF);
            drawText(graphics, ClientTranslations.get(friend ? "friends.status_friend" : "friends.status_online"),
                    layout.panelX() + 170, y + 10, 0xFF96A5C2);
        }
        // When there are no names, a centred placeholder text is shown instead.
        if (names.isEmpty()) {
            graphics.centeredText(font, ClientTranslations.get("friends.empty"), layout.panelX() + PANEL_WIDTH / 2, layout.panelY() + 94, 0xFF96A5C2);
        }
        drawArrow(graphics, layout.panelX() + PANEL_WIDTH - 26, layout.panelY() + 74, "^", scrollOffset > 0, mouseX, mouseY, theme);
        drawArrow(graphics, layout.panelX() + PANEL_WIDTH - 26, layout.panelY() + 104, "v",
                scrollOffset < maxOffset(names.size(), VISIBLE_FRIENDS), mouseX, mouseY, theme);
    }

    private boolean clickFriends(double mouseX, double mouseY) {
        Layout layout = layout();
        Minecraft client = Minecraft.getInstance();
        // Only the chat and games tabs react to clicks. The friends tab is the current view.
        if (inside(mouseX, mouseY, layout.tabX(), layout.tabY() + TAB_HEIGHT + 6, TAB_WIDTH, TAB_HEIGHT)) {
            client.gui.setScreen(new FriendChatScreen());
            return true;
        }
        if (inside(mouseX, mouseY, layout.tabX(), layout.tabY() + 60, TAB_WIDTH, TAB_HEIGHT)) {
            client.gui.setScreen(new GameSelectScreen());
            return true;
        }
        List<String> names = names();
        if (inside(mouseX, mouseY, layout.panelX() + PANEL_WIDTH - 26, layout.panelY() + 74, 18, 18)) {
            // Unlike the emote grid, these arrows move one name per click.
            scrollOffset = Math.max(0, scrollOffset - 1);
            return true;
        }
        if (inside(mouseX, mouseY, layout.panelX() + PANEL_WIDTH - 26, layout.panelY() + 104, 18, 18)) {
            scrollOffset = Math.min(maxOffset(names.size(), VISIBLE_FRIENDS), scrollOffset + 1);
            return true;
        }
        for (int i = 0; i < VISIBLE_FRIENDS && scrollOffset + i < names.size(); i++) {
            if (inside(mouseX, mouseY, layout.panelX() + 18, layout.panelY() + 52 + i * 30, CARD_WIDTH, CARD_HEIGHT)) {
                // Opens the action screen for the name in the clicked row, with scrolling taken
                // into account.
                client.gui.setScreen(new FriendActionScreen(names.get(scrollOffset + i)));
                return true;
            }
        }
        return true;
    }

    // Friends and the other players of the level, without the local player
    private static List<String> names() {
        // Friends are added first. The set merges names that match exactly, including case.
        Set<String> result = new LinkedHashSet<>(EmoteSelectPreferences.friends());
        Minecraft client = Minecraft.getInstance();
        if (client.level != null) {
            // Players of the current level are added; in the filter, the local player is skipped
            // by a case-insensitive name match.
            client.level.players().stream()
                    .map(player -> player.getName().getString())
                    .filter(name -> client.player == null || !name.equalsIgnoreCase(client.player.getName().getString()))
                    .forEach(result::add);
        }
        // Sorted by each name's lower-case form, so capitalisation does not change the order.
        return result.stream().sorted(Comparator.comparing(String::toLowerCase)).toList();
    }

    private static List<Line> lines() {
        List<Line> lines = new ArrayList<>();
        // Each group adds a header line and then pairs of entries. An odd count leaves the last
        // right entry null: 5 types give 3 entry lines.
        for (int kind = 0; kind < GROUPS.length; kind++) {
            lines.add(new Line(GROUPS[kind], null, null));
            List<EmoteType> types = new ArrayList<>();
            for (EmoteType type : EmoteType.values()) {
                // The yellow duck is chosen in the duck dialog
                if (kind(type) == kind && type != EmoteType.DUCK_PET_YELLOW) {
                    types.add(type);
                }
            }
            for (int i = 0; i < types.size(); i += 2) {
                lines.add(new Line(null, types.get(i), i + 1 < types.size() ? types.get(i + 1) : null));
            }
        }
        return lines;
    }

    /**
     * The checks run in order, and the first match decides. Anything not cosmetic is group 0.
     * Cosmetics that match none of the earlier checks and are not nametag styles fall into group
     * 5.
     */
    private static int kind(EmoteType type) {
        if (!ClientEmoteState.isCosmetic(type)) return 0;
        if (type.customGeometry()) return 1;
        if (ClientEmoteState.isParticleCosmetic(type)) return 2;
        if (ClientEmoteState.isAuraCosmetic(type)) return 3;
        return ClientEmoteState.isNametagStyleCosmetic(type) ? 4 : 5;
    }

    /**
     * False without a player or level. Otherwise true if this type is the running emote or an
     * active cosmetic. The plain duck is also true while the yellow duck is active.
     */
    private static boolean isActive(EmoteType type) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) {
            return false;
        }
        ActiveEmote running = ClientEmoteState.get(client.player.getId(), client.level.getGameTime());
        return running != null && running.type() == type
                || ClientEmoteState.getCosmetic(client.player.getId(), type, client.level.getGameTime()) != null
                || type == EmoteType.DUCK_PET && isActive(EmoteType.DUCK_PET_YELLOW);
    }

    /**
     * Active entries get a green outline and stripe. Otherwise the stripe is orange for infinite
     * emotes and blue for finite ones.
     */
    private void drawEmote(GuiGraphicsExtractor graphics, EmoteType type, int x, int y, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, EMOTE_WIDTH, EMOTE_HEIGHT);
        boolean active = isActive(type);
        graphics.fill(x, y, x + EMOTE_WIDTH, y + EMOTE_HEIGHT, hovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(x, y, EMOTE_WIDTH, EMOTE_HEIGHT, active ? 0xFF75F0A6 : hovered ? 0xFFE7F0FF : 0x884B5875);
        // The 3-pixel stripe on the left edge uses the colour rule described for drawEmote.
        graphics.fill(x, y, x + 3, y + EMOTE_HEIGHT, active ? 0xFF75F0A6 : type.infinite() ? 0xFFFF8A5C : 0xFF65C7FF);
        drawText(graphics, trim(ClientTranslations.getOrDefault("emote." + type.id(), type.label()), EMOTE_WIDTH - 28),
                x + 8, y + 6, 0xFFFFFFFF);
        // "*" marks a favourite and "+" offers to add one. Both are drawn in the favourite zone
        // that clickEmotes checks.
        graphics.centeredText(font, EmoteSelectPreferences.isFavoriteEmote(type) ? "*" : "+", x + EMOTE_WIDTH - 9, y + 6, 0xFFFFD166);
    }

    private void drawPanel(GuiGraphicsExtractor graphics, int x, int y, int height, MenuTheme theme) {
        graphics.fill(x + 5, y + 6, x + PANEL_WIDTH + 5, y + height + 6, 0x99000000);
        graphics.fillGradient(x, y, x + PANEL_WIDTH, y + height, theme.panelTop(), theme.panelBottom());
        graphics.outline(x, y, PANEL_WIDTH, height, theme.accent());
        // Header band of 42 pixels, with its bottom 2 pixels drawn in the accent colour.
        graphics.fill(x, y, x + PANEL_WIDTH, y + 42, theme.header());
        graphics.fill(x, y + 40, x + PANEL_WIDTH, y + 42, theme.accent());
    }

    private void drawButton(GuiGraphicsExtractor graphics, int x, int y, int width, String label, int mouseX, int mouseY, MenuTheme theme) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, 18);
        graphics.fill(x, y, x + width, y + 18, hovered ? 0xEE263246 : 0xCC171C29);
        graphics.outline(x, y, width, 18, hovered ? theme.text() : theme.warmAccent());
        graphics.centeredText(font, trim(label, width - 8), x + width / 2, y + 5, 0xFFFFFFFF);
    }

    private void drawGroup(GuiGraphicsExtractor graphics, String label, int x, int y, MenuTheme theme) {
        int span = EMOTE_WIDTH * 2 + 6;
        int textWidth = font.width(label);
        // The divider lines fill the width of both columns plus the gap (242 pixels), leaving 5
        // pixels free on each side of the centred label.
        graphics.fill(x, y + 4, x + (span - textWidth) / 2 - 5, y + 5, 0x664B5875);
        graphics.fill(x + (span + textWidth) / 2 + 5, y + 4, x + span, y + 5, 0x664B5875);
        graphics.centeredText(font, label, x + span / 2, y, theme.warmAccent());
    }

    private void drawTab(GuiGraphicsExtractor graphics, int x, int y, String label, boolean active, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, TAB_WIDTH, TAB_HEIGHT);
        graphics.fill(x + 3, y + 4, x + TAB_WIDTH + 3, y + TAB_HEIGHT + 4, 0x66000000);
        graphics.fill(x, y, x + TAB_WIDTH, y + TAB_HEIGHT, active ? 0xEE2B6BFF : hovered ? 0xCC252D43 : 0xAA111520);
        graphics.outline(x, y, TAB_WIDTH, TAB_HEIGHT, active ? 0xFFFFFFFF : 0x663C4761);
        graphics.centeredText(font, label, x + TAB_WIDTH / 2, y + 8, 0xFFFFFFFF);
    }

    private void drawCard(GuiGraphicsExtractor graphics, int x, int y, boolean hovered, int accent) {
        graphics.fill(x + 2, y + 3, x + CARD_WIDTH + 2, y + CARD_HEIGHT + 3, 0x66000000);
        graphics.fill(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, hovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(x, y, CARD_WIDTH, CARD_HEIGHT, hovered ? 0xFFE7F0FF : 0x884B5875);
        graphics.fill(x, y, x + 5, y + CARD_HEIGHT, accent);
    }

    private void drawArrow(GuiGraphicsExtractor graphics, int x, int y, String text, boolean active, int mouseX, int mouseY, MenuTheme theme) {
        // A disabled arrow never shows the hover colour.
        boolean hovered = active && inside(mouseX, mouseY, x, y, 18, 18);
        graphics.fill(x, y, x + 18, y + 18, active ? hovered ? 0xEE2B6BFF : 0xCC171C29 : 0x66171C29);
        graphics.outline(x, y, 18, 18, active ? theme.accent() : 0x554B5875);
        graphics.centeredText(font, text, x + 9, y + 6, active ? 0xFFFFFFFF : 0xFF5C667A);
    }

    private void drawText(GuiGraphicsExtractor graphics, String text, int x, int y, int color) {
        switch (EmoteSelectPreferences.menuFont()) {
            case SHADOW -> graphics.text(font, text, x, y, color, true);
            // Bold is imitated by drawing the text twice, the second time one pixel to the right.
            case BOLD -> {
                graphics.text(font, text, x, y, color);
                graphics.text(font, text, x + 1, y, color);
            }
            default -> graphics.text(font, text, x, y, color);
        }
    }

    private String trim(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) return text;
        // Cuts the text so that it and the appended "..." fit within maxWidth.
        return font.plainSubstrByWidth(text, maxWidth - font.width("...")) + "...";
    }

    /**
     * Highest first-row index that still fills the view, never negative. For example, 20 lines
     * with 7 visible give 13.
     */
    private static int maxOffset(int size, int visible) {
        return Math.max(0, size - visible);
    }

    private int emotesX() {
        return (width - PANEL_WIDTH) / 2;
    }

    /**
     * The panel's top edge is at least 8 pixels down on short screens.
     */
    private int emotesY() {
        return Math.max(8, (height - EMOTES_HEIGHT) / 2);
    }

    private Layout layout() {
        // Centres the tab column, a 12-pixel gap and the panel as one block, with tabs at least 6
        // pixels in. With a width of 480 this gives tabX 51 and panelX 141.
        int tabX = Math.max(6, (width - (PANEL_WIDTH + 12 + TAB_WIDTH)) / 2);
        int panelY = Math.max(8, (height - FRIENDS_HEIGHT) / 2);
        return new Layout(tabX + TAB_WIDTH + 12, panelY, tabX, panelY + 10);
    }

    /**
     * The left and top edges count as inside; the right and bottom edges do not.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public enum Category {
        EMOTES,
        FRIENDS
    }

    /**
     * A header row when group is set, otherwise one or two grid entries.
     */
    private record Line(String group, EmoteType left, EmoteType right) {
    }

    /**
     * Friends-view positions computed by layout() for both drawing and clicks.
     */
    private record Layout(int panelX, int panelY, int tabX, int tabY) {
    }
}
