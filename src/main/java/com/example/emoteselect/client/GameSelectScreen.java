/*
 * Lets the player pick one of three battle games and then either challenge a friend or open a bot
 * difficulty screen. The chosen game lives in selectedGame and is read when a friend row or the
 * bot button is clicked, so the game is picked before the opponent. The friends mode button sets
 * choosingFriend, after which rendering and clicks use up to four friend rows. The back arrow,
 * Escape and E all return to FriendChatScreen. Drawing and hit testing compute the same centred
 * origin from the screen size and share the same offsets.
 */
package com.example.emoteselect.client;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class GameSelectScreen extends Screen {
    private static final int WIDTH = 300;
    private static final int HEIGHT = 220;
    /**
     * Defaults to rock paper scissors until another game button is clicked.
     */
    private FriendBattleManager.BattleGame selectedGame = FriendBattleManager.BattleGame.ROCK_PAPER_SCISSORS;
    /**
     * Once set by the friends button, it stays true for the life of this screen.
     */
    private boolean choosingFriend;

    public GameSelectScreen() {
        super(Component.literal(ClientTranslations.get("games.title")));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        // The panel is centred: on a 400x300 screen the origin is (50, 40).
        int x = (width - WIDTH) / 2;
        int y = (height - HEIGHT) / 2;
        MenuTheme theme = EmoteSelectPreferences.menuTheme();
        graphics.fill(x + 5, y + 6, x + WIDTH + 5, y + HEIGHT + 6, 0x99000000);
        graphics.fillGradient(x, y, x + WIDTH, y + HEIGHT, theme.panelTop(), theme.panelBottom());
        graphics.outline(x, y, WIDTH, HEIGHT, theme.accent());
        graphics.fill(x, y, x + WIDTH, y + 42, 0xEE1A2438);
        graphics.fill(x, y + 40, x + WIDTH, y + 42, theme.accent());
        graphics.text(font, "<", x + 10, y + 12, 0xFF65C7FF);
        graphics.text(font, ClientTranslations.get("games.title"), x + 25, y + 11, 0xFFFFFFFF);
        // The subtitle shows the label of the currently selected game.
        graphics.text(font, selectedGame.label(), x + 25, y + 27, 0xFF9AA8C7);
        // Only the button of the selected game is drawn active; the three buttons are 82 wide, 9
        // pixels apart.
        drawButton(graphics, x + 18, y + 54, 82, ClientTranslations.get("friends.rps"), selectedGame == FriendBattleManager.BattleGame.ROCK_PAPER_SCISSORS, mouseX, mouseY, 0xFFFFD166);
        drawButton(graphics, x + 109, y + 54, 82, ClientTranslations.get("friends.tictactoe"), selectedGame == FriendBattleManager.BattleGame.TIC_TAC_TOE, mouseX, mouseY, 0xFFFFD166);
        drawButton(graphics, x + 200, y + 54, 82, ClientTranslations.get("games.connect_four"), selectedGame == FriendBattleManager.BattleGame.CONNECT_FOUR, mouseX, mouseY, 0xFFFFD166);

        // The friends mode button stays highlighted while choosing a friend; the bot button is
        // never drawn active.
        drawButton(graphics, x + 18, y + 88, 122, ClientTranslations.get("games.against_friends"), choosingFriend, mouseX, mouseY, 0xFF65C7FF);
        drawButton(graphics, x + 158, y + 88, 122, ClientTranslations.get("games.against_bots"), false, mouseX, mouseY, 0xFF75F0A6);

        if (choosingFriend) {
            List<String> friends = friends();
            // Only the first four friends in sorted order get rows; later names are not shown or
            // clickable here.
            for (int i = 0; i < Math.min(4, friends.size()); i++) {
                String friend = friends.get(i);
                drawButton(graphics, x + 18, y + 122 + i * 22, 262, friend, false, mouseX, mouseY, 0xFF65C7FF);
            }
            if (friends.isEmpty()) {
                graphics.centeredText(font, ClientTranslations.get("games.no_friends"), x + WIDTH / 2, y + 148, 0xFF9AA8C7);
            }
        } else {
            graphics.centeredText(font, ClientTranslations.get("games.choose_mode"), x + WIDTH / 2, y + 144, 0xFF9AA8C7);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        if (event.button() != 0) return super.mouseClicked(event, repeated);
        int x = (width - WIDTH) / 2;
        int y = (height - HEIGHT) / 2;
        double mouseX = event.x();
        double mouseY = event.y();
        // The 14x18 box covers the "<" glyph drawn at x+10.
        if (inside(mouseX, mouseY, x + 8, y + 8, 14, 18)) {
            Minecraft.getInstance().gui.setScreen(new FriendChatScreen());
            return true;
        }
        if (inside(mouseX, mouseY, x + 18, y + 54, 82, 18)) { selectedGame = FriendBattleManager.BattleGame.ROCK_PAPER_SCISSORS; return true; }
        if (inside(mouseX, mouseY, x + 109, y + 54, 82, 18)) { selectedGame = FriendBattleManager.BattleGame.TIC_TAC_TOE; return true; }
        if (inside(mouseX, mouseY, x + 200, y + 54, 82, 18)) { selectedGame = FriendBattleManager.BattleGame.CONNECT_FOUR; return true; }
        if (inside(mouseX, mouseY, x + 18, y + 88, 122, 18)) {
            choosingFriend = true;
            return true;
        }
        // Opens the difficulty screen for the current game whether or not friend mode is on.
        if (inside(mouseX, mouseY, x + 158, y + 88, 122, 18)) {
            Minecraft.getInstance().gui.setScreen(new BotDifficultyScreen(selectedGame));
            return true;
        }
        // Friend rows are tested only in friend mode, matching the drawing; a challenge leaves
        // this screen open.
        if (choosingFriend) {
            List<String> friends = friends();
            for (int i = 0; i < Math.min(4, friends.size()); i++) {
                if (inside(mouseX, mouseY, x + 18, y + 122 + i * 22, 262, 18)) {
                    EmoteSelectClient.challengeBattle(friends.get(i), selectedGame);
                    return true;
                }
            }
        }
        // Any other left click is consumed.
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Escape and E both go back to the chat screen rather than closing.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_E) {
            Minecraft.getInstance().gui.setScreen(new FriendChatScreen());
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Sorted the same way for drawing and clicking, so a row index maps to the same name in both.
     */
    private List<String> friends() {
        return EmoteSelectPreferences.friends().stream().sorted(Comparator.comparing(String::toLowerCase)).toList();
    }

    private void drawButton(GuiGraphicsExtractor graphics, int x, int y, int width, String text, boolean active, int mouseX, int mouseY, int accent) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, 18);
        graphics.fill(x, y, x + width, y + 18, active ? 0xEE2B6BFF : hovered ? 0xEE263246 : 0xCC171C29);
        graphics.outline(x, y, width, 18, active ? 0xFFFFFFFF : accent);
        graphics.centeredText(font, trim(text, width - 8), x + width / 2, y + 5, 0xFFFFFFFF);
    }

    /**
     * Too-wide text keeps the longest prefix that fits in maxWidth minus "..." and gets "..."
     * appended.
     */
    private String trim(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) return text;
        return font.plainSubstrByWidth(text, maxWidth - font.width("...")) + "...";
    }

    /**
     * Half-open test: right and bottom edges are outside the box.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
