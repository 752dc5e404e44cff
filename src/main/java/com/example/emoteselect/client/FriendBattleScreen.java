/*
 * Draws and runs a centered panel where the local player plays tic-tac-toe, connect four or
 * rock-paper-scissors against a named friend. Each frame and each click looks up the session for
 * this friend and game from FriendBattleManager, so the board shown is whatever that session holds
 * at that moment. Clicks are hit-tested with the same layout numbers the drawing code uses. They
 * are applied to the session locally first, then sent to the friend as a short text move through
 * EmoteSelectClient. Leaving through the back arrow, a key or closing sends a "leave" move and
 * opens FriendActionScreen for the same friend.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public final class FriendBattleScreen extends Screen {
    /**
     * The panel has a fixed size and is centered. Every render and click method recomputes its
     * top-left corner from the current screen size instead of storing it.
     */
    private static final int WIDTH = 286;
    private static final int HEIGHT = 216;
    private static final Identifier STONE = Identifier.withDefaultNamespace("textures/block/stone.png");
    private static final Identifier PAPER = Identifier.withDefaultNamespace("textures/item/paper.png");
    private static final Identifier SHEARS = Identifier.withDefaultNamespace("textures/item/shears.png");

    private final String friend;
    private final FriendBattleManager.BattleGame game;
    /**
     * Set by leaveBattle so that onClose does not send a second "leave" once the back arrow or a
     * key has already sent one.
     */
    private boolean leaving;

    public FriendBattleScreen(String friend, FriendBattleManager.BattleGame game) {
        super(Component.literal(game.label()));
        this.friend = friend;
        this.game = game;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mx, int my, float delta) {
        this.extractTransparentBackground(graphics);
        // Integer centering: on a 400-wide screen, x = (400 - 286) / 2 = 57.
        int x = (this.width - WIDTH) / 2;
        int y = (this.height - HEIGHT) / 2;
        MenuTheme theme = EmoteSelectPreferences.menuTheme();
        // Drop shadow offset 5 right and 6 down, drawn before the panel so the panel covers all of
        // it except the offset edges.
        graphics.fill(x + 5, y + 6, x + WIDTH + 5, y + HEIGHT + 6, 0x99000000);
        graphics.fillGradient(x, y, x + WIDTH, y + HEIGHT, theme.panelTop(), theme.panelBottom());
        graphics.outline(x, y, WIDTH, HEIGHT, theme.accent());
        // Header band 42 pixels tall; the accent stripe drawn next covers its bottom two rows.
        graphics.fill(x, y, x + WIDTH, y + 42, 0xEE1A2438);
        graphics.fill(x, y + 40, x + WIDTH, y + 42, theme.accent());
        graphics.text(this.font, "<", x + 10, y + 12, 0xFF65C7FF);
        graphics.text(this.font, this.game.label(), x + 25, y + 11, 0xFFFFFFFF);
        graphics.text(this.font, this.friend, x + 25, y + 27, 0xFF9AA8C7);
        // Every game other than tic-tac-toe and connect four falls through to the
        // rock-paper-scissors layout.
        if (this.game == FriendBattleManager.BattleGame.TIC_TAC_TOE) {
            renderTicTacToe(graphics, x, y, mx, my);
        } else if (this.game == FriendBattleManager.BattleGame.CONNECT_FOUR) {
            renderConnectFour(graphics, x, y, mx, my);
        } else {
            renderRps(graphics, x, y, mx, my);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        // Only the left button is handled here; other buttons go to the default screen handling.
        if (event.button() != 0) return super.mouseClicked(event, repeated);
        int x = (this.width - WIDTH) / 2;
        int y = (this.height - HEIGHT) / 2;
        double mx = event.x();
        double my = event.y();
        // This 14 by 18 box surrounds the "<" drawn at x+10, y+12 in the header.
        if (inside(mx, my, x + 8, y + 8, 14, 18)) {
            leaveBattle();
            return true;
        }
        FriendBattleManager.Session session = FriendBattleManager.session(this.friend, this.game);
        // This box matches the rematch button that each render method draws at the same spot. It
        // is checked before the game clicks, so rematch works in any state of the round.
        if (inside(mx, my, x + 176, y + 184, 92, 18)) {
            requestRematch(session);
            return true;
        }
        // Each game handler returns true on every path, so a left click is consumed even when it
        // misses every cell.
        if (this.game == FriendBattleManager.BattleGame.TIC_TAC_TOE) return clickTicTacToe(session, x, y, mx, my);
        if (this.game == FriendBattleManager.BattleGame.CONNECT_FOUR) return clickConnectFour(session, x, y, mx, my);
        return clickRps(session, x, y, mx, my);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Escape or E leaves the battle
        if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_E) {
            leaveBattle();
            return true;
        }
        // Keys other than Escape and E keep their default behaviour.
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // Sends the leave move only if leaveBattle has not already run for this screen.
        if (!this.leaving) leaveBattle();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the battle panel.
        return false;
    }

    private void renderTicTacToe(GuiGraphicsExtractor graphics, int x, int y, int mx, int my) {
        FriendBattleManager.Session session = FriendBattleManager.session(this.friend, this.game);
        // Cells are 44 wide and 32 tall (sq - 12), placed 50 apart across and 38 apart down. For
        // example, i = 5 gives column 2, row 1, so sx = startX + 100 and sy = startY + 38.
        int sq = 44;
        int startX = x + 67;
        int startY = y + 55;
        for (int i = 0; i < 9; i++) {
            int sx = startX + (i % 3) * (sq + 6);
            int sy = startY + (i / 3) * 38;
            // A cell lights up only when it is the player's turn and the cell is still blank.
            boolean hot = session.myTurn() && session.ticTacToe[i] == ' ' && inside(mx, my, sx, sy, sq, sq - 12);
            graphics.fill(sx, sy, sx + sq, sy + sq - 12, hot ? 0xEE263246 : 0xCC101724);
            graphics.outline(sx, sy, sq, sq - 12, hot ? 0xFFFFFFFF : 0xFF65C7FF);
            char mark = session.ticTacToe[i];
            if (mark != ' ') {
                // X is drawn in blue and any other mark in yellow, the same colours connect four
                // uses.
                graphics.centeredText(this.font, String.valueOf(mark), sx + sq / 2, sy + 11, mark == 'X' ? 0xFF65C7FF : 0xFFFFD166);
            }
        }
        graphics.centeredText(this.font, ticTacToeStatus(session), x + WIDTH / 2, y + 174, 0xFFFFFFFF);
        drawButton(graphics, x + 176, y + 184, 92, rematchLabel(session), mx, my, 0xFFFFD166);
    }

    private boolean clickTicTacToe(FriendBattleManager.Session session, int x, int y, double mx, double my) {
        // Out of turn, the click is swallowed without touching the board.
        if (!session.myTurn()) return true;
        int sq = 44;
        int startX = x + 67;
        int startY = y + 55;
        for (int i = 0; i < 9; i++) {
            int sx = startX + (i % 3) * (sq + 6);
            int sy = startY + (i / 3) * 38;
            // The move is sent only when placeTicTacToe accepts it locally, as
            // "ttt:<index>:<mark>", for example "ttt:4:X".
            if (inside(mx, my, sx, sy, sq, sq - 12) && session.placeTicTacToe(i, session.myMark())) {
                EmoteSelectClient.sendBattleMove(this.friend, this.game, "ttt:" + i + ":" + session.myMark());
                return true;
            }
        }
        return true;
    }

    private String ticTacToeStatus(FriendBattleManager.Session session) {
        // The checks run in priority order: win, loss, full-board draw, then turn. Because the
        // winner is tested first, a win on the last free cell reports a win, not a draw. A blank
        // winner means nobody has won yet.
        char winner = session.winner();
        if (winner == session.myMark()) return ClientTranslations.get("friends.battle_you_win");
        if (winner != ' ') return ClientTranslations.get("friends.battle_you_lose");
        if (session.ticTacToeFull()) return ClientTranslations.get("friends.battle_draw");
        return session.myTurn() ? ClientTranslations.get("friends.battle_your_turn") : ClientTranslations.get("friends.battle_waiting");
    }

    private void renderConnectFour(GuiGraphicsExtractor graphics, int x, int y, int mx, int my) {
        FriendBattleManager.Session session = FriendBattleManager.session(this.friend, this.game);
        // Seven columns 28 apart and six rows 22 apart, each cell 24 by 20. The board is read
        // row-major with 7 entries per row, so row 2, column 3 is index 2 * 7 + 3 = 17.
        int startX = x + 43;
        int startY = y + 53;
        for (int column = 0; column < 7; column++) {
            // The hover box is 136 tall, enough to span all six rows (5 * 22 + 20 = 130). The
            // whole column lights up because a click picks a column, not a cell.
            boolean hotColumn = session.myConnectFourTurn() && inside(mx, my, startX + column * 28, startY, 24, 136);
            for (int row = 0; row < 6; row++) {
                int sx = startX + column * 28;
                int sy = startY + row * 22;
                char mark = session.connectFour[row * 7 + column];
                graphics.fill(sx, sy, sx + 24, sy + 20, hotColumn ? 0xEE263246 : 0xCC101724);
                graphics.outline(sx, sy, 24, 20, hotColumn ? 0xFFFFFFFF : 0xFF65C7FF);
                if (mark != ' ') {
                    int color = mark == 'X' ? 0xFF65C7FF : 0xFFFFD166;
                    graphics.fill(sx + 5, sy + 4, sx + 19, sy + 16, color);
                    graphics.outline(sx + 5, sy + 4, 14, 12, 0xFFFFFFFF);
                }
            }
        }
        graphics.centeredText(this.font, connectFourStatus(session), x + WIDTH / 2, y + 174, 0xFFFFFFFF);
        drawButton(graphics, x + 176, y + 184, 92, rematchLabel(session), mx, my, 0xFFFFD166);
    }

    private boolean clickConnectFour(FriendBattleManager.Session session, int x, int y, double mx, double my) {
        if (!session.myConnectFourTurn()) return true;
        int startX = x + 43;
        int startY = y + 53;
        for (int column = 0; column < 7; column++) {
            // Only the column is chosen here; placeConnectFour decides the result. Once it
            // accepts, the move goes out as "c4:<column>:<mark>".
            if (inside(mx, my, startX + column * 28, startY, 24, 136) && session.placeConnectFour(column, session.myMark())) {
                EmoteSelectClient.sendBattleMove(this.friend, this.game, "c4:" + column + ":" + session.myMark());
                return true;
            }
        }
        return true;
    }

    private String connectFourStatus(FriendBattleManager.Session session) {
        // Uses the same status priority as tic-tac-toe, with the connect four winner, full check
        // and turn check.
        char winner = session.connectFourWinner();
        if (winner == session.myMark()) return ClientTranslations.get("friends.battle_you_win");
        if (winner != ' ') return ClientTranslations.get("friends.battle_you_lose");
        if (session.connectFourFull()) return ClientTranslations.get("friends.battle_draw");
        return session.myConnectFourTurn() ? ClientTranslations.get("friends.battle_your_turn") : ClientTranslations.get("friends.battle_waiting");
    }

    private void renderRps(GuiGraphicsExtractor graphics, int x, int y, int mx, int my) {
        FriendBattleManager.Session session = FriendBattleManager.session(this.friend, this.game);
        // Three 54-wide cards with a 21-pixel gap, so their left edges sit at startX, startX + 75
        // and startX + 150.
        int cardW = 54;
        int gap = 21;
        int startX = x + 36;
        int startY = y + 60;
        drawRpsChoice(graphics, startX, startY, "rock", STONE, session.myRps, mx, my);
        drawRpsChoice(graphics, startX + cardW + gap, startY, "paper", PAPER, session.myRps, mx, my);
        drawRpsChoice(graphics, startX + (cardW + gap) * 2, startY, "scissors", SHEARS, session.myRps, mx, my);
        graphics.centeredText(this.font, rpsStatus(session), x + WIDTH / 2, y + 145, 0xFFFFFFFF);
        // The friend's choice shows as "?" until the session holds it.
        String their = session.theirRps.isEmpty() ? "?" : rpsLabel(session.theirRps);
        graphics.centeredText(this.font, ClientTranslations.get("friends.battle_enemy_choice", their), x + WIDTH / 2, y + 162, 0xFF9AA8C7);
        drawButton(graphics, x + 176, y + 184, 92, rematchLabel(session), mx, my, 0xFFFFD166);
    }

    private boolean clickRps(FriendBattleManager.Session session, int x, int y, double mx, double my) {
        int cardW = 54;
        int cardH = 58;
        int gap = 21;
        int startX = x + 36;
        int startY = y + 60;
        // A finished draw is cleared so both players can pick again
        if (session.rpsDone() && session.rpsResult() == 0) {
            // This reset runs before the rpsDone check below, so the same click is judged against
            // the cleared choices.
            session.myRps = "";
            session.theirRps = "";
        }
        // A finished round with a winner ignores card clicks; only the rematch button moves on
        // from here.
        if (session.rpsDone()) return true;
        if (inside(mx, my, startX, startY, cardW, cardH)) return chooseRps(session, "rock");
        if (inside(mx, my, startX + cardW + gap, startY, cardW, cardH)) return chooseRps(session, "paper");
        if (inside(mx, my, startX + (cardW + gap) * 2, startY, cardW, cardH)) return chooseRps(session, "scissors");
        return true;
    }

    private boolean chooseRps(FriendBattleManager.Session session, String choice) {
        // One choice per round: once myRps is set, further card clicks do nothing until it is
        // cleared.
        if (!session.myRps.isEmpty()) return true;
        session.myRps = choice;
        // Sent as "rps:<choice>", for example "rps:paper".
        EmoteSelectClient.sendBattleMove(this.friend, this.game, "rps:" + choice);
        return true;
    }

    private void drawRpsChoice(GuiGraphicsExtractor graphics, int x, int y, String choice, Identifier texture,
                               String selected, int mx, int my) {
        boolean selectedThis = selected.equals(choice);
        // Hover highlighting shows only while nothing is chosen. The chosen card turns green and
        // the others stay plain.
        boolean hot = !selectedThis && selected.isEmpty() && inside(mx, my, x, y, 54, 58);
        graphics.fill(x, y, x + 54, y + 58, selectedThis ? 0xEE264834 : hot ? 0xEE263246 : 0xCC101724);
        graphics.outline(x, y, 54, 58, selectedThis ? 0xFF75F0A6 : hot ? 0xFFFFFFFF : 0xFF65C7FF);
        // A 16 by 16 icon at offset 19 is centered in the 54-wide card (19 + 16 + 19 = 54).
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x + 19, y + 10, 0.0F, 0.0F, 16, 16, 16, 16);
        graphics.centeredText(this.font, rpsLabel(choice), x + 27, y + 38, 0xFFFFFFFF);
    }

    private String rpsStatus(FriendBattleManager.Session session) {
        // Before the round ends, the status depends only on whether the local player has picked.
        // After it ends, the sign of rpsResult decides: positive is a win, negative a loss, zero a
        // draw.
        if (!session.rpsDone()) return session.myRps.isEmpty() ? ClientTranslations.get("friends.battle_choose") : ClientTranslations.get("friends.battle_waiting");
        int result = session.rpsResult();
        if (result > 0) return ClientTranslations.get("friends.battle_you_win");
        if (result < 0) return ClientTranslations.get("friends.battle_you_lose");
        return ClientTranslations.get("friends.battle_draw_retry");
    }

    private String rpsLabel(String choice) {
        // Builds the translation key from the choice, for example "friends.rps.scissors".
        return ClientTranslations.get("friends.rps." + choice);
    }

    private void requestRematch(FriendBattleManager.Session session) {
        // The "rematch" request is sent at most once per round, so repeated clicks do not resend
        // it.
        if (!session.myRematch) {
            session.myRematch = true;
            EmoteSelectClient.sendBattleMove(this.friend, this.game, "rematch");
        }
        // Checked on every rematch click. If the friend has already agreed, this click resets the
        // local session and tells the friend with "reset".
        if (session.rematchReady()) {
            FriendBattleManager.reset(this.friend, this.game);
            EmoteSelectClient.sendBattleMove(this.friend, this.game, "reset");
        }
    }

    private String rematchLabel(FriendBattleManager.Session session) {
        // The count version of the label appears as soon as at least one rematch request is
        // recorded.
        if (session.rematchCount() > 0) return ClientTranslations.get("friends.battle_rematch_count", session.rematchCount());
        return ClientTranslations.get("friends.battle_rematch");
    }

    private void leaveBattle() {
        // Set before sending and switching screens so that onClose does nothing further for this
        // screen.
        this.leaving = true;
        EmoteSelectClient.sendBattleMove(this.friend, this.game, "leave");
        Minecraft.getInstance().gui.setScreen(new FriendActionScreen(this.friend));
    }

    private void drawButton(GuiGraphicsExtractor graphics, int x, int y, int w, String label, int mx, int my, int color) {
        // Every button is 18 pixels tall, the same height mouseClicked uses for the rematch hit
        // box.
        boolean hot = inside(mx, my, x, y, w, 18);
        graphics.fill(x, y, x + w, y + 18, hot ? 0xEE263246 : 0xCC171C29);
        graphics.outline(x, y, w, 18, hot ? 0xFFFFFFFF : color);
        graphics.centeredText(this.font, label, x + w / 2, y + 5, 0xFFFFFFFF);
    }

    private static boolean inside(double mx, double my, int x, int y, int width, int height) {
        // The bounds are half-open: a box at x = 8 with width 14 includes 8 and excludes 22, so
        // boxes that touch never both match one point.
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }
}
