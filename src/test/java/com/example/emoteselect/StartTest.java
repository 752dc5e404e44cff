package com.example.emoteselect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path gameDir;

    @Test
    void entrypointRegistersTheKeysThatOpenHubAndWheel() throws Exception {
        LauncherSession session = new LauncherSession(gameDir);
        assertEquals("none", session.screen());

        session.run("key G");
        assertEquals("EmoteSelectHubScreen", session.screen());
        assertTrue(session.frame().stream().anyMatch(line -> line.endsWith(" Emotes & Cosmetics")));

        session.run("key ESCAPE", "key R");
        assertEquals("EmoteWheelScreen", session.screen());
        session.run("key R");
        assertEquals("none", session.screen());
    }

    @Test
    void startCommandPrintsAFrameAndEnds() throws Exception {
        assertEquals("screen none", LauncherSession.runFresh(gameDir, "frame").get(0));
    }
}
