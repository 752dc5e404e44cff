/*
 * Runs tic-tac-toe, Connect Four or rock-paper-scissors against a computer opponent. Picking a
 * difficulty, or the rematch button, calls newGame, which resets and fetches a FriendBattleManager
 * session under a fixed bot key; the board arrays and win checks come from that session. A click
 * on a cell goes to play, which places the player's mark and, unless the game ended, chooses and
 * places the bot's reply in the same call. Rendering reads that session every frame. Until a
 * difficulty is chosen the session is null and only the header and a prompt are drawn.
 */
package com.example.emoteselect.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

/** Local games against a bot; the board rules come from FriendBattleManager.Session, nothing is sent. */
public final class BotDifficultyScreen extends Screen {
    private static final int WIDTH = 286;
    private static final int HEIGHT = 216;
    /**
     * The key that newGame passes to FriendBattleManager where a friend's name would go.
     */
    private static final String BOT = "#bot";
    private static final char PLAYER_MARK = 'X';
    private static final char BOT_MARK = 'O';
    /**
     * Translation keys indexed by difficulty: 0 is easy, 1 medium, 2 hard.
     */
    private static final String[] DIFFICULTIES = {"games.easy", "games.medium", "games.hard"};
    /**
     * Choice names stored in session.myRps and theirRps; move index i maps to RPS[i] and
     * RPS_TEXTURES[i].
     */
    private static final String[] RPS = {"rock", "paper", "scissors"};
    private static final Identifier[] RPS_TEXTURES = {
            Identifier.withDefaultNamespace("textures/block/stone.png"),
            Identifier.withDefaultNamespace("textures/item/paper.png"),
            Identifier.withDefaultNamespace("textures/item/shears.png")};
    private static final Random RANDOM = new Random();

    private final FriendBattleManager.BattleGame game;
    /**
     * Only changes through the difficulty buttons, which also start a new game.
     */
    private int difficulty;
    /**
     * Null until the first difficulty click; rendering and click handling check it before touching
     * the board.
     */
    private FriendBattleManager.Session session;

    public BotDifficultyScreen(FriendBattleManager.BattleGame game) {
        super(Component.literal(game.label()));
        this.game = game;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mx, int my, float delta) {
        extractTransparentBackground(graphics);
        int x = (width - WIDTH) / 2;
        int y = (height - HEIGHT) / 2;
        MenuTheme theme = EmoteSelectPreferences.menuTheme();
        graphics.fill(x + 5, y + 6, x + WIDTH + 5, y + HEIGHT + 6, 0x99000000);
        graphics.fillGradient(x, y, x + WIDTH, y + HEIGHT, theme.panelTop(), theme.panelBottom());
        graphics.outline(x, y, WIDTH, HEIGHT, theme.accent());
        graphics.fill(x, y, x + WIDTH, y + 42, 0xEE1A2438);
        graphics.fill(x, y + 40, x + WIDTH, y + 42, theme.accent());
        graphics.text(font, "<", x + 10, y + 12, 0xFF65C7FF);
        graphics.text(font, game.label(), x + 25, y + 11, 0xFFFFFFFF);
        graphics.text(font, ClientTranslations.get("games.against_bots"), x + 25, y + 27, 0xFF9AA8C7);
        for (int i = 0; i < 3; i++) {
            // A difficulty button is lit only while a game exists, so none is highlighted before
            // the first choice.
            drawButton(graphics, x + 154 + i * 44, y + 12, 40, ClientTranslations.get(DIFFICULTIES[i]), session != null && difficulty == i, mx, my, 0xFF75F0A6);
        }
        if (session == null) {
            graphics.centeredText(font, ClientTranslations.get("games.choose_difficulty"), x + WIDTH / 2, y + 110, 0xFF9AA8C7);
            return;
        }
        // For Connect Four each move index is a column, drawn as six stacked slots read from the
        // row-major, 7-wide board at row * 7 + column.
        for (int i = 0; i < moves(); i++) {
            int[] c = cell(x, y, i);
            // Only legal moves on an unfinished game light up, so the hover matches what a click
            // would accept.
            boolean hot = !session.finished() && legal(i) && inside(mx, my, c[0], c[1], c[2], c[3]);
            if (game == FriendBattleManager.BattleGame.CONNECT_FOUR) {
                for (int row = 0; row < 6; row++) {
                    int sy = c[1] + row * 22;
                    drawCell(graphics, c[0], sy, 24, 20, hot);
                    char mark = session.connectFour[row * 7 + i];
                    if (mark != ' ') {
                        graphics.fill(c[0] + 5, sy + 4, c[0] + 19, sy + 16, markColor(mark));
                        graphics.outline(c[0] + 5, sy + 4, 14, 12, 0xFFFFFFFF);
                    }
                }
            } else if (game == FriendBattleManager.BattleGame.TIC_TAC_TOE) {
                drawCell(graphics, c[0], c[1], c[2], c[3], hot);
                char mark = session.ticTacToe[i];
                if (mark != ' ') graphics.centeredText(font, String.valueOf(mark), c[0] + 22, c[1] + 11, markColor(mark));
            } else {
                boolean selected = session.myRps.equals(RPS[i]);
                graphics.fill(c[0], c[1], c[0] + 54, c[1] + 58, selected ? 0xEE264834 : hot ? 0xEE263246 : 0xCC101724);
                graphics.outline(c[0], c[1], 54, 58, selected ? 0xFF75F0A6 : hot ? 0xFFFFFFFF : 0xFF65C7FF);
                graphics.blit(RenderPipelines.GUI_TEXTURED, RPS_TEXTURES[i], c[0] + 19, c[1] + 10, 0.0F, 0.0F, 16, 16, 16, 16);
                graphics.centeredText(font, rpsLabel(RPS[i]), c[0] + 27, c[1] + 38, 0xFFFFFFFF);
            }
        }
        if (game == FriendBattleManager.BattleGame.ROCK_PAPER_SCISSORS) {
            // The bot's choice shows as "?" until a round has been played.
            String their = session.theirRps.isEmpty() ? "?" : rpsLabel(session.theirRps);
            graphics.centeredText(font, ClientTranslations.get("friends.battle_enemy_choice", their), x + WIDTH / 2, y + 162, 0xFF9AA8C7);
        }
        graphics.centeredText(font, status(), x + WIDTH / 2, game == FriendBattleManager.BattleGame.ROCK_PAPER_SCISSORS ? y + 145 : y + 174, 0xFFFFFFFF);
        drawButton(graphics, x + 176, y + 184, 92, ClientTranslations.get("friends.battle_rematch"), false, mx, my, 0xFFFFD166);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        if (event.button() != 0) return super.mouseClicked(event, repeated);
        int x = (width - WIDTH) / 2;
        int y = (height - HEIGHT) / 2;
        double mx = event.x();
        double my = event.y();
        // The "<" glyph in the header acts as a back button to the game selection.
        if (inside(mx, my, x + 8, y + 8, 14, 18)) {
            Minecraft.getInstance().gui.setScreen(new GameSelectScreen());
            return true;
        }
        for (int i = 0; i < 3; i++) {
            if (inside(mx, my, x + 154 + i * 44, y + 12, 40, 18)) {
                difficulty = i;
                newGame();
                return true;
            }
        }
        // Before a difficulty is picked, clicks on the board area are swallowed.
        if (session == null) return true;
        if (inside(mx, my, x + 176, y + 184, 92, 18)) {
            newGame();
            return true;
        }
        for (int i = 0; i < moves(); i++) {
            int[] c = cell(x, y, i);
            if (inside(mx, my, c[0], c[1], c[2], c[3])) {
                play(i);
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_E) {
            Minecraft.getInstance().gui.setScreen(new GameSelectScreen());
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Both the difficulty buttons and rematch go through here, so changing difficulty always
     * starts a new game.
     */
    private void newGame() {
        FriendBattleManager.reset(BOT, game);
        session = FriendBattleManager.session(BOT, game);
    }

    private void play(int move) {
        // Ignores clicks once the game is over and on a taken cell or full column.
        if (session.finished() || !legal(move)) return;
        if (game == FriendBattleManager.BattleGame.ROCK_PAPER_SCISSORS) {
            // Rock-paper-scissors has no turns: the player's pick and a uniformly random bot pick
            // are set together.
            session.myRps = RPS[move];
            session.theirRps = RPS[RANDOM.nextInt(3)];
            return;
        }
        place(move, PLAYER_MARK);
        // If the player's move ended the game, the bot does not reply.
        if (session.finished()) return;
        List<Integer> legalMoves = new ArrayList<>();
        for (int i = 0; i < moves(); i++) if (legal(i)) legalMoves.add(i);
        // Column 3 of the seven Connect Four columns, cell 4 of the 3x3 grid.
        int center = game == FriendBattleManager.BattleGame.CONNECT_FOUR ? 3 : 4;
        // Easy: random; medium/hard: win, else block; hard otherwise takes the centre
        int bot = legalMoves.get(RANDOM.nextInt(legalMoves.size()));
        if (difficulty == 2 && legal(center)) bot = center;
        if (difficulty > 0) {
            int block = winningMove(legalMoves, PLAYER_MARK);
            int win = winningMove(legalMoves, BOT_MARK);
            // A win beats a block, which beats the fallback. On medium, if the bot can finish its
            // own line while the player threatens another, it takes its win. The fallback is
            // random, or on hard the centre while it is still legal.
            bot = win >= 0 ? win : block >= 0 ? block : bot;
        }
        place(bot, BOT_MARK);
    }

    private int winningMove(List<Integer> legalMoves, char mark) {
        char[] board = game == FriendBattleManager.BattleGame.CONNECT_FOUR ? session.connectFour : session.ticTacToe;
        for (int move : legalMoves) {
            // Each candidate is tried on the live board and undone by copying the saved cells
            // back, so the lookahead is one move deep and leaves the cells as they were.
            char[] before = board.clone();
            place(move, mark);
            char winner = game == FriendBattleManager.BattleGame.CONNECT_FOUR ? session.connectFourWinner() : session.winner();
            System.arraycopy(before, 0, board, 0, board.length);
            if (winner == mark) return move;
        }
        return -1;
    }

    private void place(int move, char mark) {
        if (game == FriendBattleManager.BattleGame.CONNECT_FOUR) session.placeConnectFour(move, mark);
        else session.placeTicTacToe(move, mark);
    }

    /**
     * Connect Four checks only the top-row cell of the column, so a column is playable while its
     * top slot is empty.
     */
    private boolean legal(int move) {
        return switch (game) {
            case TIC_TAC_TOE -> session.ticTacToe[move] == ' ';
            case CONNECT_FOUR -> session.connectFour[move] == ' ';
            case ROCK_PAPER_SCISSORS -> true;
        };
    }

    private int moves() {
        return switch (game) {
            case TIC_TAC_TOE -> 9;
            case CONNECT_FOUR -> 7;
            case ROCK_PAPER_SCISSORS -> 3;
        };
    }

    // Click area per move: x, y, width, height (as in FriendBattleScreen)
    private int[] cell(int x, int y, int move) {
        return switch (game) {
            case TIC_TAC_TOE -> new int[] {x + 67 + (move % 3) * 50, y + 55 + (move / 3) * 38, 44, 32};
            case CONNECT_FOUR -> new int[] {x + 43 + move * 28, y + 53, 24, 136};
            case ROCK_PAPER_SCISSORS -> new int[] {x + 36 + move * 75, y + 60, 54, 58};
        };
    }

    private String status() {
        boolean rps = game == FriendBattleManager.BattleGame.ROCK_PAPER_SCISSORS;
        char winner = game == FriendBattleManager.BattleGame.CONNECT_FOUR ? session.connectFourWinner() : session.winner();
        // Folds every game into +1 for a win, -1 for a loss and 0 otherwise; for boards the value
        // comes from which mark won.
        int result = rps ? session.rpsResult() : winner == PLAYER_MARK ? 1 : winner == BOT_MARK ? -1 : 0;
        if (result != 0) return ClientTranslations.get(result > 0 ? "friends.battle_you_win" : "friends.battle_you_lose");
        // A rock-paper-scissors round finished with a 0 result shows the retry text.
        if (rps) return ClientTranslations.get(session.rpsDone() ? "friends.battle_draw_retry" : "friends.battle_choose");
        return ClientTranslations.get(session.finished() ? "friends.battle_draw" : "friends.battle_your_turn");
    }

    private String rpsLabel(String choice) {
        return ClientTranslations.get("friends.rps." + choice);
    }

    private static int markColor(char mark) {
        return mark == PLAYER_MARK ? 0xFF65C7FF : 0xFFFFD166;
    }

    private void drawCell(GuiGraphicsExtractor graphics, int x, int y, int w, int h, boolean hot) {
        graphics.fill(x, y, x + w, y + h, hot ? 0xEE263246 : 0xCC101724);
        graphics.outline(x, y, w, h, hot ? 0xFFFFFFFF : 0xFF65C7FF);
    }

    private void drawButton(GuiGraphicsExtractor graphics, int x, int y, int w, String label, boolean active, int mx, int my, int accent) {
        // Buttons are 18 pixels high, and the active fill takes precedence over the hover fill.
        boolean hot = inside(mx, my, x, y, w, 18);
        graphics.fill(x, y, x + w, y + 18, active ? 0xEE2B6BFF : hot ? 0xEE263246 : 0xCC171C29);
        graphics.outline(x, y, w, 18, active ? 0xFFFFFFFF : accent);
        graphics.centeredText(font, label, x + w / 2, y + 5, 0xFFFFFFFF);
    }

    private static boolean inside(double mx, double my, int x, int y, int width, int height) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }
}
