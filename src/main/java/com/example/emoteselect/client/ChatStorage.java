/*
 * Keeps private chat messages grouped by conversation partner in one static, insertion-ordered
 * map. The map is filled from a JSON file in the game's config folder on first access. After each
 * added message the whole map is written back to that file. Lookups go through find, which loads
 * once, then tries the exact key and falls back to a case-insensitive match on the stored partner
 * name. If the file could not be read, writing is switched off so the existing file is left as it
 * was.
 */
package com.example.emoteselect.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;

/** Private chat history per partner, saved in config/emoteselect-chat.json. */
public final class ChatStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Insertion order is kept, so conversations are listed in the order they were read from the
     * file or first created.
     */
    private static final Map<String, Conversation> CONVERSATIONS = new LinkedHashMap<>();
    private static boolean loaded;
    // Set when the file could not be read: it is then kept, not overwritten.
    private static boolean unreadable;

    private ChatStorage() {
    }

    public static List<Message> messages(String key, String name) {
        Conversation conversation = find(key, name);
        // Returns the conversation's own stored list, not a copy.
        return conversation == null ? List.of() : conversation.messages();
    }

    public static String keyForName(String playerName) {
        // Lower-casing with the root locale gives "Steve" and "STEVE" the same key, "name:steve".
        return "name:" + playerName.toLowerCase(Locale.ROOT);
    }

    public static Collection<Conversation> conversations() {
        load();
        return CONVERSATIONS.values();
    }

    public static void add(String key, String name, boolean incoming, String message, String screenshotName) {
        Conversation conversation = find(key, name);
        if (conversation == null) {
            conversation = new Conversation(name, new ArrayList<>());
            // A conversation found only by partner name keeps its old key, so only a brand-new
            // conversation is stored under the key passed in.
            CONVERSATIONS.put(key, conversation);
        }
        // Every new message triggers a rewrite of the whole file, not an append.
        conversation.messages().add(new Message(incoming, System.currentTimeMillis(), message, screenshotName));
        write();
    }

    // First by the key, else by the name (e.g. when the player is offline)
    private static Conversation find(String key, String name) {
        load();
        Conversation conversation = CONVERSATIONS.get(key);
        if (conversation != null) return conversation;
        return CONVERSATIONS.values().stream().filter(c -> c.partnerName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    private static void load() {
        if (loaded) return;
        // Set before reading, so a missing or broken file is not read again on every call.
        loaded = true;
        Path path = path();
        if (!Files.exists(path)) return;
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            Data data = GSON.fromJson(reader, Data.class);
            // An empty file parses to null and a file without the field leaves it null, so both
            // just leave the map empty.
            if (data != null && data.conversations != null) CONVERSATIONS.putAll(data.conversations);
        } catch (IOException | RuntimeException exception) {
            // Parse errors surface from Gson as runtime exceptions and are treated like I/O
            // errors.
            unreadable = true;
        }
    }

    private static void write() {
        if (unreadable) return;
        Path path = path();
        try {
            // Creates the config folder if needed. A failed write is dropped silently, and the
            // message then exists only in memory.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                Data data = new Data();
                data.conversations = CONVERSATIONS;
                GSON.toJson(data, writer);
            }
        } catch (IOException ignored) {
        }
    }

    private static Path path() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("emoteselect-chat.json");
    }

    public record Message(boolean incoming, long timestamp, String message, String screenshotName) {
    }

    public record Conversation(String partnerName, List<Message> messages) {
    }

    /**
     * Wrapper that puts the map under a top-level "conversations" entry in the JSON.
     */
    private static final class Data {
        private Map<String, Conversation> conversations = new LinkedHashMap<>();
    }
}
