/*
 * Checks the key bindings the client entrypoint registers, in a launched session: with no screen
 * open, G opens the hub showing the Emotes & Cosmetics entry. After Escape closes the hub, R opens
 * the emote wheel and a second R closes it.
 */
package com.example.emoteselect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class StartTest {
    @RegisterExtension
    static final LauncherSession session = new LauncherSession();

    @Test
    void entrypointRegistersTheKeysThatOpenHubAndWheel() {
        assertEquals("none", session.screen());

        session.run("key G");
        assertEquals("EmoteSelectHubScreen", session.screen());
        assertTrue(session.shows("Emotes & Cosmetics"));

        session.run("key ESCAPE", "key R");
        assertEquals("EmoteWheelScreen", session.screen());
        session.run("key R");
        assertEquals("none", session.screen());
    }
}
