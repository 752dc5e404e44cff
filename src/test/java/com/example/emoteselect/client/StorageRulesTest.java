/*
 * Checks that config files holding unreadable JSON survive later saves. It writes the same
 * truncated text into the tree-area file and the chat file, then starts a client in a temporary
 * game directory and joins a world. It then saves an area and adds a chat line. Both files must
 * still hold the exact broken text afterwards.
 */
package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The files the areas and the chat are saved in. */
class StorageRulesTest {
    @TempDir
    static Path gameDir;

    @Test
    void aFileThatCannotBeReadIsKeptWhenTheNextChangeIsSaved() throws Exception {
        Path config = gameDir.resolve("config");
        List<Path> files = List.of(config.resolve("emoteselect-tree-areas.json"), config.resolve("emoteselect-chat.json"));
        Files.createDirectories(config);
        for (Path file : files) {
            Files.writeString(file, "{\"cut\": [");
        }
        Minecraft client = new Minecraft(gameDir.toFile());
        client.joinWorld("New World", "Steve");

        TreeAreaStorage.save(new TreeArea.Draft(null, "world:New World", "minecraft:overworld", "Grove", 0, 10, 0, 10,
                "", "", 0, 0, null, null, null, false, "", "", 0, 0).area());
        // The save still takes effect in memory, with one area listed, even though the unreadable
        // file on disk is left as it was.
        assertEquals(1, TreeAreaStorage.areas().size());
        // A chat entry is added so that the chat file also faces a save after failing to read.
        ChatStorage.add(ChatStorage.keyForName("Alex"), "Alex", true, "hi", "");

        for (Path file : files) {
            assertEquals("{\"cut\": [", Files.readString(file), file::toString);
        }
    }
}
