/*
 * Plays friend battles through a launched client and injected network events. A "recv
 * emoteselect:battle_event" command delivers an event, and each click or run returns the lines the
 * client printed, such as "sent emoteselect:battle_request ..." or a chat line. Payloads read
 * action|player|game|data. Alex is spawned and added as a friend once before the tests, and Bob is
 * never a friend.
 */
package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.emoteselect.LauncherSession;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** Battles with a friend; Steve plays O, Alex (first by name) plays X. */
class FriendBattleJobsTest {
    @RegisterExtension
    static final LauncherSession session = new LauncherSession();

    @BeforeAll
    static void alex() {
        // Spawns Alex near the player and makes him a friend once, for both tests.
        session.run("player Alex 3 64 3");
        EmoteSelectPreferences.addFriend("Alex");
    }

    @Test
    void challengeAcceptedAndPlayedUntilAWinnerShows() {
        session.run("key G");
        session.click("Friends");
        session.click("Games");
        session.click("Tic-Tac-Toe");
        session.click("Against friends");
        assertEquals(List.of("sent emoteselect:battle_request request|Alex|tictactoe|"), session.click("Alex"));
        session.run("recv emoteselect:battle_event accepted|Alex|tictactoe|");
        assertEquals("FriendBattleScreen", session.screen());

        // Each pair is Alex's cell, then Steve's reply. Steve takes 4, 2 and 6, the diagonal
        // 2-4-6, and wins on his third move while Alex holds 0, 8 and 1.
        int[][] moves = {{0, 4}, {8, 2}, {1, 6}};
        for (int[] move : moves) {
            assertTrue(session.shows("Waiting for opponent..."));
            session.run("recv emoteselect:battle_event move|Alex|tictactoe|ttt:" + move[0] + ":x");
            assertTrue(session.shows("Your turn"));
            assertEquals(List.of("sent emoteselect:battle_request move|Alex|tictactoe|ttt:" + move[1] + ":O"), clickCell(move[1]));
        }
        List<String> frame = session.frame();
        assertEquals(3, frame.stream().filter(line -> line.endsWith(" X")).count(), frame.toString());
        assertTrue(session.shows("You win!"));
        // Once the game is over, a click on a free cell sends nothing.
        assertEquals(List.of(), clickCell(5), "no move after the end");

        // A rematch needs both sides: after Alex's rematch the button reads "Rematch (2)" and
        // sends reset, which clears the board.
        assertEquals(List.of("sent emoteselect:battle_request move|Alex|tictactoe|rematch"), session.click("Rematch"));
        session.run("recv emoteselect:battle_event move|Alex|tictactoe|rematch");
        assertEquals(List.of("sent emoteselect:battle_request move|Alex|tictactoe|reset"), session.click("Rematch (2)"));
        assertTrue(session.frame().stream().noneMatch(line -> line.endsWith(" O")) && session.shows("Waiting for opponent..."));
        // Escape sends leave to the opponent and returns to the friend's actions.
        assertEquals(List.of("sent emoteselect:battle_request move|Alex|tictactoe|leave"), session.run("key ESCAPE"));
        assertEquals("FriendActionScreen", session.screen());
        session.closeAll();
    }

    @Test
    void battleEventsAnswerFriendsDeclineStrangersAndReportDeclines() {
        // A move for a game with no open session; the incoming challenge below must not show its
        // piece.
        session.run("recv emoteselect:battle_event move|Alex|connect_four|c4:3:X");
        // Bob is not a friend, so his challenge is declined at once and no screen opens.
        assertEquals(List.of("sent emoteselect:battle_request decline|Bob|rps|"), session.run("recv emoteselect:battle_event incoming|Bob|rps|"));
        assertEquals("none", session.screen());
        assertEquals(List.of("sent emoteselect:battle_request accept|Alex|connect_four|"),
                session.run("recv emoteselect:battle_event incoming|Alex|connect_four|"));
        assertEquals("FriendBattleScreen", session.screen());
        assertEquals(' ', FriendBattleManager.session("Alex", FriendBattleManager.BattleGame.CONNECT_FOUR).connectFour[38],
                "an incoming challenge starts a fresh board");
        session.closeAll();
        // A decline is reported in chat with the game's display name in place of the id rps.
        assertEquals(List.of("chat Alex declined Rock Paper Scissors"), session.run("recv emoteselect:battle_event declined|Alex|rps|"));
        assertEquals("none", session.screen());
    }

    // The cells lie as in FriendBattleScreen: 3 x 3, 50 x 38 pixels apart, window 480 x 270
    private static List<String> clickCell(int cell) {
        // Cell 4 (row 1, column 1) is clicked at 174 + 50 = 224 and 92 + 38 = 130.
        return session.run("click " + (97 + 67 + 10 + cell % 3 * 50) + " " + (27 + 55 + 10 + cell / 3 * 38));
    }
}
