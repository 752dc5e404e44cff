/*
 * Drives the friends page and the friend chat through a LauncherSession, which runs text commands
 * such as "key", "click", "type" and "recv" against the client and returns what was sent or
 * printed. A player named Alex is spawned once for all tests. Results are checked three ways: in
 * the outgoing chat commands, in the JSON files the client writes, and in a fresh game that
 * replays the recorded clicks.
 */
package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.emoteselect.LauncherSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** The friends page and the friend chat, driven through the launcher. */
class FriendChatJobsTest {
    @RegisterExtension
    static final LauncherSession session = new LauncherSession();

    @BeforeAll
    static void alex() {
        // Spawns Alex once so that every test finds him nearby on the friends page.
        session.run("player Alex 3 64 3");
    }

    @Test
    void friendAddedOnTheFriendsPageIsSavedAndListedInGames() throws Exception {
        session.run("key G");
        session.click("Friends");
        session.click("Alex");
        // Adding a friend sends exactly one packet, a /msg telling Alex he was added.
        assertEquals(List.of("sent minecraft:chat_command msg Alex I added you as a friend in EmoteSelect!"), session.click("Add friend"));
        assertTrue(session.shows("Friend"));
        String saved = session.config("emoteselect-preferences.json");
        // Whitespace is stripped so that the pretty-printing of the saved JSON does not affect the
        // match.
        assertTrue(saved.replaceAll("\\s", "").contains("\"friends\":[\"Alex\"]"), saved);

        session.click("Games");
        session.click("Against friends");
        assertTrue(session.shows("Alex"));
        session.closeAll();
    }

    @Test
    void typedMessageIsSentStoredAndShownAfterRestart() throws Exception {
        List<String> commands = new ArrayList<>(List.of("key G"));
        session.run("key G");
        // Each click command returned by clickOn is both run now and recorded, so that runFresh
        // can later replay the same path into the chat.
        for (String text : List.of("Friends", "Chat", "Alex")) {
            commands.add(session.clickOn(text, 2));
            session.run(commands.get(commands.size() - 1));
        }
        assertEquals(List.of("sent minecraft:chat_command msg Alex hello there"), session.run("type hello there", "key ENTER"));
        // Text made only of spaces sends nothing when Enter is pressed.
        assertEquals(List.of(), session.run("type   ", "key ENTER"), "an empty message sends nothing");
        session.click("Shot");
        String chat = session.config("emoteselect-chat.json");
        assertTrue(chat.contains("\"message\": \"hello there\""), chat);
        assertEquals(List.of("hello there", ""), ChatStorage.messages("", "Alex").stream().map(ChatStorage.Message::message).toList(),
                "the empty message is not stored, the screenshot is");
        session.closeAll();
        // A /msg from another player reaches the client as player chat
        session.run("recv minecraft:player_chat Alex whispers to you: see you");

        // Appending "frame" makes the replayed game print the chat screen. There, both the sent
        // and the received message must appear with a position and an HH:MM time.
        commands.add("frame");
        List<String> printed = session.runFresh(commands.toArray(String[]::new));
        assertTrue(printed.stream().anyMatch(line -> line.matches("\\d+,\\d+ \\d\\d:\\d\\d hello there")), printed.toString());
        assertTrue(printed.stream().anyMatch(line -> line.matches("\\d+,\\d+ \\d\\d:\\d\\d see you")), printed.toString());
    }

    @Test
    void incomingWhisperIsStoredUnderItsSender() {
        // The whisper line is stored as an incoming message under Bob's key, while the "joined the
        // game" line is not stored at all.
        session.run("recv minecraft:system_chat Bob whispers to you: are you there?", "recv minecraft:system_chat Bob joined the game");
        assertEquals(List.of("true are you there?"), ChatStorage.messages(ChatStorage.keyForName("Bob"), "Bob").stream()
                .map(message -> message.incoming() + " " + message.message()).toList());
    }
}
