/*
 * Draws and drives a two-mode friend chat panel beside a column of three tabs. When no partner is
 * chosen, it shows the names gathered by targets() as clickable cards, five per page. Picking a
 * card stores the name and its storage key and switches to a conversation view with four message
 * bubbles, a text input and two send buttons. Drawing and click handling both take positions from
 * layout() with the same offsets, so each hit box matches what is drawn. Scroll offsets, the draft
 * text and input focus stay in fields between frames and are reset when the mode changes.
 */
package com.example.emoteselect.client;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * An empty targetName is the mode switch: empty means the partner list, and any other value means
 * a conversation with that name is open.
 */
public class FriendChatScreen extends Screen {
    /**
     * Sizes are in GUI pixels, and mouseClicked reuses them for hit tests, so changing one moves
     * both the drawing and the clickable area.
     */
    private static final int PANEL_WIDTH = 288;
    private static final int PANEL_HEIGHT = 190;
    private static final int TAB_WIDTH = 78;
    private static final int TAB_HEIGHT = 24;
    private static final int CARD_WIDTH = 232;
    private static final int CARD_HEIGHT = 28;
    /**
     * Message stamps use 24-hour hour:minute in the system time zone.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    /**
     * The empty string, not null, marks that no conversation is open; every check uses isEmpty().
     */
    private String targetName = "";
    /**
     * Key passed to ChatStorage for the open conversation; chatKey() sets it when a partner is
     * picked, and it is cleared together with targetName.
     */
    private String targetUuid = "";
    private String input = "";
    private boolean inputFocused;
    /**
     * Index of the first visible partner card, clamped by the arrows and the wheel to the range 0
     * to size-5.
     */
    private int scrollOffset;
    /**
     * How many messages back from the newest the four-row window is shifted; 0 shows the latest
     * four.
     */
    private int messageScrollOffset;

    public FriendChatScreen() {
        super(Component.literal(ClientTranslations.get("chat.title")));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        Layout layout = layout();
        MenuTheme theme = EmoteSelectPreferences.menuTheme();

        // An offset dark fill acts as a drop shadow. The themed gradient, the border and a
        // 42-pixel header band follow, and the band's bottom two rows take the accent colour.
        graphics.fill(layout.panelX() + 5, layout.panelY() + 6, layout.panelX() + PANEL_WIDTH + 5, layout.panelY() + PANEL_HEIGHT + 6, 0x99000000);
        graphics.fillGradient(layout.panelX(), layout.panelY(), layout.panelX() + PANEL_WIDTH, layout.panelY() + PANEL_HEIGHT, theme.panelTop(), theme.panelBottom());
        graphics.outline(layout.panelX(), layout.panelY(), PANEL_WIDTH, PANEL_HEIGHT, theme.accent());
        graphics.fill(layout.panelX(), layout.panelY(), layout.panelX() + PANEL_WIDTH, layout.panelY() + 42, 0xEE1A2438);
        graphics.fill(layout.panelX(), layout.panelY() + 40, layout.panelX() + PANEL_WIDTH, layout.panelY() + 42, theme.accent());

        // The header shows the plain title in list mode and the partner's name in conversation
        // mode.
        drawText(graphics, targetName.isEmpty() ? ClientTranslations.get("chat.title") : ClientTranslations.get("chat.with", targetName), layout.panelX() + 18, layout.panelY() + 11, 0xFFFFFFFF);

        // Tabs sit at tabY, tabY+30 and tabY+60. Only the middle chat tab is drawn active, and
        // mouseClicked reacts only to the other two.
        drawTab(graphics, layout.tabX(), layout.tabY(), ClientTranslations.get("hub.friends"), false, mouseX, mouseY);
        drawTab(graphics, layout.tabX(), layout.tabY() + TAB_HEIGHT + 6, ClientTranslations.get("chat.title"), true, mouseX, mouseY);
        drawTab(graphics, layout.tabX(), layout.tabY() + 60, ClientTranslations.get("games.title"), false, mouseX, mouseY);

        if (targetName.isEmpty()) {
            drawTargets(graphics, layout, mouseX, mouseY);
        } else {
            drawConversation(graphics, layout, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        // Only the left button is handled; other buttons fall through to the base screen.
        if (event.button() != 0) return super.mouseClicked(event, repeated);
        Layout layout = layout();
        double mouseX = event.x();
        double mouseY = event.y();

        // Tab hits are tested before any mode-specific area, so the tabs work in both modes.
        if (inside(mouseX, mouseY, layout.tabX(), layout.tabY(), TAB_WIDTH, TAB_HEIGHT)) {
            Minecraft.getInstance().gui.setScreen(new EmoteSelectScreen(EmoteSelectScreen.Category.FRIENDS));
            return true;
        }
        if (inside(mouseX, mouseY, layout.tabX(), layout.tabY() + 60, TAB_WIDTH, TAB_HEIGHT)) {
            Minecraft.getInstance().gui.setScreen(new GameSelectScreen());
            return true;
        }

        if (targetName.isEmpty()) {
            List<String> targets = targets();
            // The count shrinks on the last page: with 7 targets and scrollOffset 2 it is 5,
            // covering indices 2 to 6.
            int visible = Math.min(5, targets.size() - scrollOffset);
            for (int i = 0; i < visible; i++) {
                int y = layout.panelY() + 52 + i * 30;
                if (inside(mouseX, mouseY, layout.panelX() + 18, y, CARD_WIDTH, CARD_HEIGHT)) {
                    // Picking a card opens the conversation, resets both scrolls and focuses the
                    // input so typing goes straight into the draft.
                    targetName = targets.get(scrollOffset + i);
                    targetUuid = chatKey(targetName);
                    scrollOffset = 0;
                    messageScrollOffset = 0;
                    inputFocused = true;
                    return true;
                }
            }
            // The arrow at +74 moves up one card and the one at +104 moves down one. The upper
            // bound size-5 keeps the last page full.
            if (inside(mouseX, mouseY, layout.panelX() + PANEL_WIDTH - 26, layout.panelY() + 74, 18, 18)) {
                scrollOffset = Math.max(0, scrollOffset - 1);
                return true;
            }
            if (inside(mouseX, mouseY, layout.panelX() + PANEL_WIDTH - 26, layout.panelY() + 104, 18, 18)) {
                scrollOffset = Math.min(Math.max(0, targets.size() - 5), scrollOffset + 1);
                return true;
            }
            // In list mode every left click is consumed, even on empty space.
            return true;
        }

        // Focus follows the click: any left click outside the 160x18 input box unfocuses it before
        // the buttons are tested, and send() focuses it again.
        inputFocused = inside(mouseX, mouseY, layout.panelX() + 18, layout.panelY() + PANEL_HEIGHT - 28, 160, 18);
        // This is the "<" glyph drawn by drawConversation; going back drops the draft and returns
        // to the list.
        if (inside(mouseX, mouseY, layout.panelX() + 8, layout.panelY() + 10, 8, 12)) {
            targetName = "";
            targetUuid = "";
            input = "";
            messageScrollOffset = 0;
            return true;
        }
        List<ChatStorage.Message> messages = ChatStorage.messages(targetUuid, targetName);
        // The messages are fetched only to bound the upper arrow; 4 is the number of rows on
        // screen.
        int maxMessageOffset = Math.max(0, messages.size() - 4);
        // Here the upper arrow raises the offset, moving toward older messages, and the lower
        // arrow moves back toward the newest.
        if (inside(mouseX, mouseY, layout.panelX() + PANEL_WIDTH - 26, layout.panelY() + 58, 18, 18)) {
            messageScrollOffset = Math.min(maxMessageOffset, messageScrollOffset + 1);
            return true;
        }
        if (inside(mouseX, mouseY, layout.panelX() + PANEL_WIDTH - 26, layout.panelY() + 88, 18, 18)) {
            messageScrollOffset = Math.max(0, messageScrollOffset - 1);
            return true;
        }
        // Send and Shot share the input row at the x positions used in drawConversation; both go
        // through send(), differing only in the screenshot flag.
        if (inside(mouseX, mouseY, layout.panelX() + 183, layout.panelY() + PANEL_HEIGHT - 28, 43, 18)) {
            send(false);
            return true;
        }
        if (inside(mouseX, mouseY, layout.panelX() + 232, layout.panelY() + PANEL_HEIGHT - 28, 38, 18)) {
            send(true);
            return true;
        }
        return super.mouseClicked(event, repeated);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Keys are intercepted only while the input has focus.
        if (!inputFocused) return super.keyPressed(event);
        // Backspace on an empty draft is not consumed and falls through to the base handler.
        if (event.key() == GLFW.GLFW_KEY_BACKSPACE && !input.isEmpty()) {
            input = input.substring(0, input.length() - 1);
            return true;
        }
        if (event.key() == GLFW.GLFW_KEY_ENTER) {
            send(false);
            return true;
        }
        // Escape while typing only drops focus; a second Escape, now unfocused, goes to the base
        // screen.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            inputFocused = false;
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!inputFocused || !isAllowedInput(event)) return super.charTyped(event);
        // Characters are dropped once the draft reaches 90 chars, but the event is still consumed.
        if (input.length() < 90) {
            input += event.codepointAsString();
        }
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The wheel acts on whichever list the current mode shows. Scrolling down (negative
        // scrollY) moves the chat toward the newest message and the partner list toward later
        // names.
        if (!targetName.isEmpty()) {
            int size = ChatStorage.messages(targetUuid, targetName).size();
            int max = Math.max(0, size - 4);
            if (scrollY < 0.0) {
                messageScrollOffset = Math.max(0, messageScrollOffset - 1);
            } else if (scrollY > 0.0) {
                messageScrollOffset = Math.min(max, messageScrollOffset + 1);
            }
            return true;
        }
        List<String> targets = targets();
        if (scrollY < 0.0) {
            scrollOffset = Math.min(Math.max(0, targets.size() - 5), scrollOffset + 1);
        } else if (scrollY > 0.0) {
            scrollOffset = Math.max(0, scrollOffset - 1);
        }
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void drawTargets(GuiGraphicsExtractor graphics, Layout layout, int mouseX, int mouseY) {
        List<String> targets = targets();
        int visible = Math.min(5, targets.size() - scrollOffset);
        for (int i = 0; i < visible; i++) {
            String name = targets.get(scrollOffset + i);
            int y = layout.panelY() + 52 + i * 30;
            boolean hovered = inside(mouseX, mouseY, layout.panelX() + 18, y, CARD_WIDTH, CARD_HEIGHT);
            drawCard(graphics, layout.panelX() + 18, y, CARD_WIDTH, CARD_HEIGHT, hovered, 0xFF65C7FF);
            drawText(graphics, name, layout.panelX() + 30, y + 6, 0xFFFFFFFF);
            drawText(graphics, ClientTranslations.get("chat.open"), layout.panelX() + 150, y + 6, 0xFF96A5C2);
        }
        // Arrows are still drawn on an empty list, both disabled.
        if (targets.isEmpty()) {
            graphics.centeredText(font, ClientTranslations.get("friends.empty"), layout.panelX() + PANEL_WIDTH / 2, layout.panelY() + 94, 0xFF96A5C2);
        }
        // Arrows are drawn disabled at the ends of the range, matching the clamps applied on
        // click.
        drawArrow(graphics, layout.panelX() + PANEL_WIDTH - 26, layout.panelY() + 74, "^", scrollOffset > 0, mouseX, mouseY);
        drawArrow(graphics, layout.panelX() + PANEL_WIDTH - 26, layout.panelY() + 104, "v", scrollOffset < Math.max(0, targets.size() - 5), mouseX, mouseY);
    }

    private void drawConversation(GuiGraphicsExtractor graphics, Layout layout, int mouseX, int mouseY) {
        graphics.text(font, "<", layout.panelX() + 8, layout.panelY() + 11, 0xFF65C7FF);
        List<ChatStorage.Message> messages = ChatStorage.messages(targetUuid, targetName);
        // Clamping again each frame keeps the offset valid if the message list shrank since the
        // last scroll.
        messageScrollOffset = Math.max(0, Math.min(messageScrollOffset, Math.max(0, messages.size() - 4)));
        // With 10 messages and offset 2, start is 4 and end is 8, so messages 4 to 7 are drawn.
        // Offset 0 gives 6 to 10, the newest four, and with 3 messages start is 0.
        int start = Math.max(0, messages.size() - 4 - messageScrollOffset);
        int end = Math.min(messages.size(), start + 4);

        for (int i = start; i < end; i++) {
            ChatStorage.Message msg = messages.get(i);
            int row = i - start;
            int y = layout.panelY() + 51 + row * 28;
            // Incoming bubbles sit on the left with a blue stripe; outgoing ones are shifted 36
            // pixels right and striped green.
            int x = msg.incoming() ? layout.panelX() + 18 : layout.panelX() + 54;
            int color = msg.incoming() ? 0xFF65C7FF : 0xFF75F0A6;
            drawCard(graphics, x, y, 204, 24, false, color);
            String time = Instant.ofEpochMilli(msg.timestamp()).atZone(ZoneId.systemDefault()).format(TIME);
            // Screenshot messages show a translated label with the file name instead of the
            // message text.
            String body = msg.screenshotName().isEmpty() ? msg.message() : ClientTranslations.get("chat.screenshot", msg.screenshotName());
            drawText(graphics, trimToWidth(time + " " + body, 184), x + 9, y + 7, 0xFFFFFFFF);
        }
        if (messages.isEmpty()) {
            graphics.centeredText(font, ClientTranslations.get("chat.empty"), layout.panelX() + PANEL_WIDTH / 2, layout.panelY() + 91, 0xFF96A5C2);
        }

        drawArrow(graphics, layout.panelX() + PANEL_WIDTH - 26, layout.panelY() + 58, "^", messageScrollOffset < Math.max(0, messages.size() - 4), mouseX, mouseY);
        drawArrow(graphics, layout.panelX() + PANEL_WIDTH - 26, layout.panelY() + 88, "v", messageScrollOffset > 0, mouseX, mouseY);
        drawInput(graphics, layout, mouseX, mouseY);
        drawSmallButton(graphics, layout.panelX() + 183, layout.panelY() + PANEL_HEIGHT - 28, 43, ClientTranslations.get("chat.send"), mouseX, mouseY, 0xFF65C7FF);
        drawSmallButton(graphics, layout.panelX() + 232, layout.panelY() + PANEL_HEIGHT - 28, 38, ClientTranslations.get("chat.shot"), mouseX, mouseY, 0xFFFFD166);
    }

    private void drawInput(GuiGraphicsExtractor graphics, Layout layout, int mouseX, int mouseY) {
        int x = layout.panelX() + 18;
        int y = layout.panelY() + PANEL_HEIGHT - 28;
        boolean hovered = inside(mouseX, mouseY, x, y, 160, 18);
        graphics.fill(x, y, x + 160, y + 18, 0xAA0B101A);
        // Outline priority: focused is white, otherwise hovered is lighter, otherwise dim.
        graphics.outline(x, y, 160, 18, inputFocused ? 0xFFFFFFFF : hovered ? 0xFF8BA4D6 : 0x774B5875);
        String text = input.isEmpty() ? ClientTranslations.get("chat.message_placeholder") : input;
        drawText(graphics, trimToWidth(text, 146), x + 7, y + 5, input.isEmpty() ? 0xFF6F7B93 : 0xFFFFFFFF);
    }

    private void drawSmallButton(GuiGraphicsExtractor graphics, int x, int y, int width, String label, int mouseX, int mouseY, int accent) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, 18);
        graphics.fill(x, y, x + width, y + 18, hovered ? 0xCC252D43 : 0xAA0B101A);
        graphics.outline(x, y, width, 18, accent);
        graphics.centeredText(font, label, x + width / 2, y + 5, 0xFFFFFFFF);
    }

    private void drawTab(GuiGraphicsExtractor graphics, int x, int y, String label, boolean active, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, TAB_WIDTH, TAB_HEIGHT);
        graphics.fill(x + 3, y + 4, x + TAB_WIDTH + 3, y + TAB_HEIGHT + 4, 0x66000000);
        graphics.fill(x, y, x + TAB_WIDTH, y + TAB_HEIGHT, active ? 0xEE2B6BFF : hovered ? 0xCC252D43 : 0xAA111520);
        graphics.outline(x, y, TAB_WIDTH, TAB_HEIGHT, active ? 0xFFFFFFFF : 0x663C4761);
        graphics.centeredText(font, label, x + TAB_WIDTH / 2, y + 8, 0xFFFFFFFF);
    }

    private void drawCard(GuiGraphicsExtractor graphics, int x, int y, int width, int height, boolean hovered, int accent) {
        graphics.fill(x + 2, y + 3, x + width + 2, y + height + 3, 0x66000000);
        graphics.fill(x, y, x + width, y + height, hovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(x, y, width, height, hovered ? 0xFFE7F0FF : 0x884B5875);
        graphics.fill(x, y, x + 5, y + height, accent);
    }

    private void drawArrow(GuiGraphicsExtractor graphics, int x, int y, String text, boolean active, int mouseX, int mouseY) {
        // Disabled arrows never show the hover highlight.
        boolean hovered = active && inside(mouseX, mouseY, x, y, 18, 18);
        graphics.fill(x, y, x + 18, y + 18, active ? hovered ? 0xEE2B6BFF : 0xCC171C29 : 0x66171C29);
        graphics.outline(x, y, 18, 18, active ? 0xFF65C7FF : 0x554B5875);
        graphics.centeredText(font, text, x + 9, y + 6, active ? 0xFFFFFFFF : 0xFF5C667A);
    }

    /**
     * Hands the partner name, the draft and the screenshot flag to EmoteSelectClient. It then
     * clears the draft, returns the view to the newest messages and keeps focus. Enter always
     * sends without the screenshot flag.
     */
    private void send(boolean screenshot) {
        EmoteSelectClient.sendChat(targetName, input, screenshot);
        input = "";
        messageScrollOffset = 0;
        inputFocused = true;
    }

    /**
     * Merges friends, stored conversation partners and players in the loaded level, leaving out
     * the local player's own name in any letter case. The LinkedHashSet removes exact duplicates
     * only, and the result is sorted case-insensitively.
     */
    private List<String> targets() {
        Set<String> result = new LinkedHashSet<>(EmoteSelectPreferences.friends());
        ChatStorage.conversations().stream().map(ChatStorage.Conversation::partnerName).forEach(result::add);
        Minecraft client = Minecraft.getInstance();
        if (client.level != null) {
            client.level.players().stream()
                    .map(player -> player.getName().getString())
                    .filter(name -> client.player == null || !name.equalsIgnoreCase(client.player.getName().getString()))
                    .forEach(result::add);
        }
        return result.stream().sorted(Comparator.comparing(String::toLowerCase)).toList();
    }

    /**
     * Uses the UUID from EmoteSelectClient when it is non-null and non-blank; otherwise it falls
     * back to a name-based key from ChatStorage.
     */
    private String chatKey(String playerName) {
        String uuid = EmoteSelectClient.uuidForName(playerName);
        return uuid != null && !uuid.isBlank() ? uuid : ChatStorage.keyForName(playerName);
    }

    /**
     * When the text is too wide, keeps the longest prefix that fits in maxWidth minus the width of
     * "..." and appends "...", so the total stays within maxWidth.
     */
    private String trimToWidth(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) return text;
        return font.plainSubstrByWidth(text, maxWidth - font.width("...")) + "...";
    }

    private void drawText(GuiGraphicsExtractor graphics, String text, int x, int y, int color) {
        graphics.text(font, text, x, y, color);
    }

    /**
     * Accepts normal chat characters plus the listed extra letters.
     */
    private static boolean isAllowedInput(CharacterEvent event) {
        return event.isAllowedChatCharacter() || "äöüÄÖÜß".contains(event.codepointAsString());
    }

    /**
     * Centres tabs and panel as one block of 378 pixels. With a 480x270 screen, tabX is 51, panelX
     * is 141, panelY is 40 and tabY is 50. The minimums of 6 and 8 keep the block on screen when
     * it is narrow.
     */
    private Layout layout() {
        int totalWidth = PANEL_WIDTH + 12 + TAB_WIDTH;
        int tabX = Math.max(6, (width - totalWidth) / 2);
        int panelY = Math.max(8, (height - PANEL_HEIGHT) / 2);
        int panelX = tabX + TAB_WIDTH + 12;
        return new Layout(panelX, panelY, tabX, panelY + 10);
    }

    /**
     * Half-open test: left and top edges count as inside, right and bottom edges do not.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /**
     * Top-left corners of the panel and of the tab column, recomputed on each frame and click so
     * they follow screen resizes.
     */
    private record Layout(int panelX, int panelY, int tabX, int tabY) {}
}
