/*
 * Keeps every tree area in one in-memory list backed by a JSON file in the game's config folder.
 * The file is read lazily on the first call to any public method, and each change rewrites the
 * whole file, including areas of other scopes and dimensions. Queries filter the list by world
 * scope and, when given, dimension. AreaData is the on-disk form: it supplies defaults for missing
 * fields and drops entries without an id, scope or dimension when converting back.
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
import java.util.List;

import net.minecraft.client.Minecraft;

public final class TreeAreaStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Holds areas of all scopes in insertion order; saving an existing id moves that area to the
     * end.
     */
    private static final List<TreeArea> AREAS = new ArrayList<>();
    /**
     * Set before reading, so a failed read is not retried during this session.
     */
    private static boolean loaded;
    // Set when the file could not be read: it is then kept, not overwritten.
    private static boolean unreadable;

    private TreeAreaStorage() {
    }

    public static List<TreeArea> areas() {
        load();
        String scope = EmoteSelectPreferences.worldScope();
        // Filters by the current world scope taken from preferences.
        return AREAS.stream().filter(area -> scope.equals(area.scope())).toList();
    }

    public static List<TreeArea> areas(String scope, String dimension) {
        load();
        return AREAS.stream().filter(area -> scope.equals(area.scope()) && dimension.equals(area.dimension())).toList();
    }

    public static void save(TreeArea area) {
        load();
        if (area == null) {
            return;
        }
        // Replacing by id keeps a single entry per id; the saved area is appended, so lookups now
        // reach it after the others.
        AREAS.removeIf(existing -> existing.id().equals(area.id()));
        AREAS.add(area);
        write();
    }

    public static void delete(String id) {
        load();
        // The file is rewritten only when something was actually removed.
        if (id != null && AREAS.removeIf(area -> area.id().equals(id))) {
            write();
        }
    }

    /**
     * Returns true, meaning the area must not be saved, for null or empty bounds, or when it
     * shares ground with another area of the same scope and dimension. Its own id is skipped so a
     * redefined area does not clash with its stored copy. Example: minX 4 with maxX 4 is empty and
     * is rejected.
     */
    public static boolean overlaps(TreeArea area) {
        load();
        if (area == null || area.maxX() <= area.minX() || area.maxZ() <= area.minZ()) {
            return true;
        }
        for (TreeArea other : areas(area.scope(), area.dimension())) {
            if (!other.id().equals(area.id()) && area.overlaps(other)) {
                return true;
            }
        }
        return false;
    }

    private static void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        Path path = path();
        if (!Files.exists(path)) {
            return;
        }
        // Entries read before a failure stay in memory, but unreadable then blocks every write, so
        // the file is left as it was.
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            Data data = GSON.fromJson(reader, Data.class);
            if (data == null || data.areas == null) {
                return;
            }
            for (AreaData raw : data.areas) {
                TreeArea area = raw.toArea();
                if (area != null) {
                    AREAS.add(area);
                }
            }
        } catch (IOException | RuntimeException exception) {
            unreadable = true;
        }
    }

    private static void write() {
        if (unreadable) {
            return;
        }
        Path path = path();
        // A failed write is ignored; the change stays in memory for this session only.
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                Data data = new Data();
                // The whole list is written, not only the current scope.
                data.areas = AREAS.stream().map(AreaData::new).toArray(AreaData[]::new);
                GSON.toJson(data, writer);
            }
        } catch (IOException ignored) {
        }
    }

    private static Path path() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("emoteselect-tree-areas.json");
    }

    private static final class Data {
        /**
         * Starts empty, so an object without this key reads as no areas; an explicit null is
         * handled in load.
         */
        private AreaData[] areas = new AreaData[0];
    }

    /**
     * Field initializers act as defaults for keys missing from the file, since Gson creates the
     * object through the no-arg constructor.
     */
    private static final class AreaData {
        private String id = "";
        private String scope = "";
        private String dimension = "";
        private String name = "";
        private int minX;
        private int maxX;
        private int minZ;
        private int maxZ;
        private String enterTitle = "";
        private String enterSubtitle = "";
        private int enterTitleColor = 0xFFFFFFFF;
        private int enterSubtitleColor = 0xFFB8C7E6;
        private String style = TreeArea.Style.TREE.name();
        private String animation = TreeArea.Animation.FADE.name();
        private String soundId = "";
        private boolean exitEnabled;
        private String exitTitle = "";
        private String exitSubtitle = "";
        private int exitTitleColor = 0xFFFFFFFF;
        private int exitSubtitleColor = 0xFFB8C7E6;

        private AreaData() {
        }

        private AreaData(TreeArea area) {
            id = area.id();
            scope = area.scope();
            dimension = area.dimension();
            name = area.name();
            minX = area.minX();
            maxX = area.maxX();
            minZ = area.minZ();
            maxZ = area.maxZ();
            enterTitle = area.enterTitle();
            enterSubtitle = area.enterSubtitle();
            enterTitleColor = area.enterTitleColor();
            enterSubtitleColor = area.enterSubtitleColor();
            style = area.style().name();
            animation = area.animation().name();
            soundId = area.soundId();
            exitEnabled = area.exitEnabled();
            exitTitle = area.exitTitle();
            exitSubtitle = area.exitSubtitle();
            exitTitleColor = area.exitTitleColor();
            exitSubtitleColor = area.exitSubtitleColor();
        }

        private TreeArea toArea() {
            // Entries missing an id, scope or dimension are dropped; swapped bounds are put back
            // in min-max order.
            if (id == null || id.isBlank() || scope == null || scope.isBlank()
                    || dimension == null || dimension.isBlank()) {
                return null;
            }
            return new TreeArea(id, scope, dimension,
                    name, Math.min(minX, maxX), Math.max(minX, maxX), Math.min(minZ, maxZ), Math.max(minZ, maxZ),
                    enterTitle, enterSubtitle, enterTitleColor, enterSubtitleColor,
                    TreeArea.Style.byName(style), TreeArea.Animation.byName(animation), soundId,
                    exitEnabled, exitTitle, exitSubtitle,
                    exitTitleColor, exitSubtitleColor);
        }
    }
}
