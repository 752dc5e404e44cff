/*
 * Plays each of three friend-menu games against a local bot through a launched client and checks
 * that every game reaches a result. Tic-Tac-Toe on Hard is played with a fixed list of moves whose
 * outcome is known. Connect Four on Easy is played by clicking columns in turn until a result
 * appears. Rock Paper Scissors on Medium is decided by one pick. Every output line of the run is
 * gathered so the last check covers all three games.
 */
package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.emoteselect.LauncherSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** Games against a local bot, played to a result; nothing is sent. */
class BotGamesJobTest {
    @RegisterExtension
    static final LauncherSession session = new LauncherSession();

    @Test
    void botGamesArePlayedToAResult() {
        // Collects what each run or click returns, so the final check sees the output of every
        // game.
        List<String> printed = new ArrayList<>(session.run("key G"));
        session.click("Friends");
        session.click("Games");
        session.click("Tic-Tac-Toe");
        session.click("Against bots");
        assertEquals("BotDifficultyScreen", session.screen());
        session.click("Hard");
        // Hard: takes the centre, blocks 0-1-2 and 0-3-6, then wins through 3-4-5 instead of blocking 6-7-8
        for (int cell : new int[] {0, 1, 6, 7}) {
            // Cell to click point: x = 174 + column * 50 and y = 92 + row * 38, so cell 7 (row 2,
            // column 1) is clicked at 224, 168.
            printed.addAll(session.run("click " + (97 + 77 + cell % 3 * 50) + " " + (27 + 65 + cell / 3 * 38)));
        }
        List<String> frame = session.frame();
        assertTrue(frame.containsAll(List.of("233,131 O", "283,93 O", "183,131 O", "283,131 O", "214,201 You lose!")), frame.toString());

        session.run("key ESCAPE");
        session.click("Connect Four");
        session.click("Against bots");
        session.click("Easy");
        // Columns are clicked left to right at x = 150 + column * 28, wrapping after 7. The 147
        // clicks are 21 rounds over the 7 columns, and the loop stops as soon as a result shows.
        for (int i = 0; i < 147 && !finished(session.frame()); i++) {
            printed.addAll(session.run("click " + (97 + 53 + i % 7 * 28) + " 100"));
        }
        assertTrue(finished(session.frame()), session.frame().toString());

        session.run("key ESCAPE");
        session.click("Rock Paper");
        session.click("Against bots");
        session.click("Medium");
        printed.addAll(session.click("Scissors"));
        frame = session.frame();
        assertTrue(frame.stream().anyMatch(line -> line.matches(".* (You win!|You lose!|Draw! Choose again)")), frame.toString());
        // After a pick the opponent's choice is shown instead of the placeholder.
        assertTrue(frame.stream().noneMatch(line -> line.endsWith("Opponent chose: ?")), frame.toString());
        assertTrue(printed.stream().noneMatch(line -> line.startsWith("sent ")), printed.toString());
    }

    private static boolean finished(List<String> frame) {
        // Matches the result text at the end of a frame line with its leading space, so Rock Paper
        // Scissors' "Draw! Choose again" would not count; it is used only for Connect Four.
        return frame.stream().anyMatch(line -> line.endsWith(" You win!") || line.endsWith(" You lose!") || line.endsWith(" Draw!"));
    }
}
