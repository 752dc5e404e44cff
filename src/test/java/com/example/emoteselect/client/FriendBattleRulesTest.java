/*
 * Exercises the board rules of FriendBattleManager sessions: Connect Four pieces dropping, a full
 * column, a diagonal win, rock-paper-scissors scoring and draws, and how receiveMove turns text
 * moves into session changes. Sessions come from the static FriendBattleManager.session, looked up
 * by friend name and game, so state carries over between test methods. Only the Connect Four test
 * resets its board first. The rock-paper-scissors tests instead overwrite both picks before
 * scoring. Lookups by "Alex", "ALEX" and "alex" all reach the same session.
 */
package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.emoteselect.client.FriendBattleManager.BattleGame;
import com.example.emoteselect.client.FriendBattleManager.Session;

import org.junit.jupiter.api.Test;

/** Board rules of FriendBattleManager, shared by friend battles and bot games. */
class FriendBattleRulesTest {
    @Test
    void connectFourPiecesFallAndFourInARowWin() {
        FriendBattleManager.reset("Alex", BattleGame.CONNECT_FOUR);
        Session session = FriendBattleManager.session("Alex", BattleGame.CONNECT_FOUR);
        // Six alternating pieces fill column 0 of the six-row board, X first, so X lands in the
        // bottom row.
        for (int i = 0; i < 6; i++) assertTrue(session.placeConnectFour(0, i % 2 == 0 ? 'X' : 'O'));
        assertFalse(session.placeConnectFour(0, 'X'), "a full column takes no piece");
        // column() reads from the bottom up, so "XOXOXO" shows that each piece fell to the lowest
        // free row.
        assertEquals("XOXOXO", column(session, 0), "pieces stack from the bottom row");
        assertEquals(' ', session.connectFourWinner());
        // Column c gets c-1 O fillers and then one X, so the X pieces sit at heights 0, 1, 2 and 3
        // in columns 1 to 4, a rising diagonal; the O fillers never make four in a line.
        for (int column = 1; column <= 4; column++) stair(session, column, column - 1);
        assertEquals('X', session.connectFourWinner(), "diagonal up to the right");
        assertTrue(session.finished());
        // Column 5 is still empty, so the refusal comes only from the finished game.
        assertFalse(session.placeConnectFour(5, 'O'), "no piece after the game is won");
    }

    @Test
    void rockPaperScissorsDecidesOnlyWhenBothChoseDifferently() {
        Session session = FriendBattleManager.session("Alex", BattleGame.ROCK_PAPER_SCISSORS);
        assertEquals(1, result(session, "rock", "scissors"));
        assertEquals(-1, result(session, "scissors", "rock"));
        assertEquals(0, result(session, "rock", "rock"));
        assertFalse(session.finished(), "a draw is played again");
        // An empty pick from the friend counts as not chosen yet: the result is 0 and the round
        // stays open.
        assertEquals(0, result(session, "rock", ""));
        assertFalse(session.finished());
    }

    @Test
    void afterADrawTheFriendsNextPickWaitsForMine() {
        Session session = FriendBattleManager.session("Alex", BattleGame.ROCK_PAPER_SCISSORS);
        result(session, "rock", "rock");
        // theirRps now holds paper while myRps still holds the drawn "rock", yet rpsDone stays
        // false, so the drawn pick no longer counts.
        FriendBattleManager.receiveMove("Alex", BattleGame.ROCK_PAPER_SCISSORS, "rps:paper");
        assertFalse(session.rpsDone(), "no result from my old pick");
        session.myRps = "scissors";
        // Scissors beats the paper that arrived earlier, which shows the friend's pick survived
        // until mine was made.
        assertEquals(1, session.rpsResult(), "the friend's pick is kept for mine");
    }

    @Test
    void receivedMovesUpdateTheSessionOfThatFriendAndGame() {
        BattleGame ttt = BattleGame.TIC_TAC_TOE;
        // Moves have the form "game:cell:mark". The lower-case x is stored as X. The second move
        // to cell 4 hits an occupied cell, and cell 9 lies outside the nine-cell board.
        FriendBattleManager.receiveMove("Alex", ttt, "ttt:4:x");
        FriendBattleManager.receiveMove("ALEX", ttt, "ttt:4:O");
        FriendBattleManager.receiveMove("Alex", ttt, "ttt:9:O");
        Session session = FriendBattleManager.session("alex", ttt);
        assertEquals("    X    ", new String(session.ticTacToe), "an occupied or invalid cell keeps the board");

        FriendBattleManager.receiveMove("Alex", BattleGame.CONNECT_FOUR, "c4:2:o");
        // "c4:2:o" drops into column 2, and index 37 = 5 * 7 + 2 is the bottom row of that column,
        // by the same row * 7 + column layout that column() uses.
        assertEquals('O', FriendBattleManager.session("Alex", BattleGame.CONNECT_FOUR).connectFour[37]);
        FriendBattleManager.receiveMove("Alex", BattleGame.ROCK_PAPER_SCISSORS, "rps:paper");
        assertEquals("paper", FriendBattleManager.session("Alex", BattleGame.ROCK_PAPER_SCISSORS).theirRps);

        // "rematch" and "leave" set flags on the session already held in a variable; after "reset"
        // the session is looked up again to check the cleared board and flags.
        FriendBattleManager.receiveMove("Alex", ttt, "rematch");
        FriendBattleManager.receiveMove("Alex", ttt, "leave");
        assertTrue(session.theirRematch && session.opponentLeft);
        FriendBattleManager.receiveMove("Alex", ttt, "reset");
        Session fresh = FriendBattleManager.session("Alex", ttt);
        assertEquals("         ", new String(fresh.ticTacToe));
        assertFalse(fresh.theirRematch || fresh.opponentLeft);
        // Bob has his own session, so his centre cell is still empty after Alex's moves.
        assertEquals(' ', FriendBattleManager.session("Bob", ttt).ticTacToe[4], "another friend has his own board");
    }

    private static int result(Session session, String mine, String theirs) {
        session.myRps = mine;
        session.theirRps = theirs;
        return session.rpsResult();
    }

    private static String column(Session session, int column) {
        StringBuilder pieces = new StringBuilder();
        // Row 5 is the bottom row of the 7-wide board, so the loop reads the column from the
        // bottom upward.
        for (int row = 5; row >= 0; row--) pieces.append(session.connectFour[row * 7 + column]);
        return pieces.toString();
    }

    // A stair for diagonals: first O as fillers, then X on top
    private static void stair(Session session, int column, int fillers) {
        for (int i = 0; i < fillers; i++) session.placeConnectFour(column, 'O');
        session.placeConnectFour(column, 'X');
    }
}
