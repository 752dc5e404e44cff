package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The files the areas, the chat, the preferences and the atlas are saved in. */
class StorageRulesTest {
    @TempDir
    static Path gameDir;

    @Test
    void aFileThatCannotBeReadIsKeptWhenTheNextChangeIsSaved() throws Exception {
        Path config = gameDir.resolve("config");
        List<Path> files = List.of(config.resolve("emoteselect-tree-areas.json"), config.resolve("emoteselect-chat.json"),
                config.resolve("emoteselect-preferences.json"), config.resolve("emoteselect-atlas/world_New_World.json"));
        for (Path file : files) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, "{\"cut\": [");
        }
        Minecraft client = new Minecraft(gameDir.toFile());
        client.joinWorld("New World", "Steve");

        TreeAreaStorage.save(new TreeArea.Draft(null, "world:New World", "minecraft:overworld", "Grove", 0, 10, 0, 10,
                "", "", 0, 0, null, null, null, false, "", "", 0, 0).area());
        assertEquals(1, TreeAreaStorage.areas().size());
        ChatStorage.add(ChatStorage.keyForName("Alex"), "Alex", true, "hi", "");
        EmoteSelectPreferences.toggleUiWidget(UiWidget.XP_BAR.id());
        assertTrue(EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.XP_BAR.id()));
        AtlasChunkData.tick(client);
        assertTrue(AtlasChunkData.tiles().size() > 0);

        for (Path file : files) {
            assertEquals("{\"cut\": [", Files.readString(file), file::toString);
        }
    }
}
