package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.emoteselect.LauncherSession;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 7 and 8: the friends page and the friend chat, driven through the launcher. */
class FriendChatJobsTest {
    @TempDir
    static Path gameDir;
    static LauncherSession session;

    @BeforeAll
    static void start() throws Exception {
        session = new LauncherSession(gameDir);
        session.run("player Alex 3 64 3");
    }

    @Test
    void friendAddedOnTheFriendsPageIsSavedAndListedInGames() throws Exception {
        session.run("key G");
        session.click("Friends");
        session.click("Alex");
        assertEquals(List.of("sent minecraft:chat_command msg Alex I added you as a friend in EmoteSelect!"), session.click("Add friend"));
        assertTrue(session.frame().stream().anyMatch(line -> line.endsWith(" Friend")));
        String saved = Files.readString(gameDir.resolve("config/emoteselect-preferences.json"));
        assertTrue(saved.replaceAll("\\s", "").contains("\"friends\":[\"Alex\"]"), saved);

        session.click("Games");
        session.click("Against friends");
        assertTrue(session.frame().stream().anyMatch(line -> line.endsWith(" Alex")));
        session.run("key ESCAPE", "key ESCAPE", "key ESCAPE");
    }

    @Test
    void typedMessageIsSentStoredAndShownAfterRestart() throws Exception {
        List<String> clicks = new ArrayList<>();
        session.run("key G");
        clicks.add(clickAt("Friends"));
        clicks.add(clickAt("Chat"));
        clicks.add(clickAt("Alex"));
        assertEquals(List.of("sent minecraft:chat_command msg Alex hello there"), session.run("type hello there", "key ENTER"));
        assertEquals(List.of(), session.run("type   ", "key ENTER"), "an empty message sends nothing");
        session.click("Shot");
        String chat = Files.readString(gameDir.resolve("config/emoteselect-chat.json"));
        assertTrue(chat.contains("\"message\": \"hello there\""), chat);
        String shot = chat.replaceAll("(?s).*\"screenshotName\": \"(chat-[0-9]+\\.png)\".*", "$1");
        assertTrue(Files.exists(gameDir.resolve("screenshots").resolve(shot)), chat);
        assertEquals(List.of("hello there", ""), ChatStorage.messages("", "Alex").stream().map(ChatStorage.Message::message).toList(),
                "the empty message is not stored, the screenshot is");
        session.run("key ESCAPE", "key ESCAPE");

        List<String> commands = new ArrayList<>(List.of("key G"));
        commands.addAll(clicks);
        commands.add("frame");
        List<String> printed = LauncherSession.runFresh(gameDir, commands.toArray(String[]::new));
        assertTrue(printed.stream().anyMatch(line -> line.matches("\\d+,\\d+ \\d\\d:\\d\\d hello there")), printed.toString());
    }

    @Test
    void incomingWhisperIsStoredUnderItsSender() throws Exception {
        session.run("recv minecraft:system_chat Bob whispers to you: are you there?", "recv minecraft:system_chat Bob joined the game");
        assertEquals(List.of("true are you there?"), ChatStorage.messages(ChatStorage.keyForName("Bob"), "Bob").stream()
                .map(message -> message.incoming() + " " + message.message()).toList());
    }

    /** Clicks a text of the current frame and returns the click command, to repeat it after a restart. */
    private static String clickAt(String text) {
        for (String line : session.frame()) {
            int space = line.indexOf(' ');
            if (!line.startsWith("screen ") && line.substring(space + 1).startsWith(text)) {
                String[] at = line.substring(0, space).split(",");
                String command = "click " + (Integer.parseInt(at[0]) + 2) + " " + (Integer.parseInt(at[1]) + 3);
                session.run(command);
                return command;
            }
        }
        throw new AssertionError("No text " + text);
    }
}
