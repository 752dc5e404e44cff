/*
 * Exercises EmoteSelectPreferences, static preferences saved as JSON under the client's game
 * directory, using one temporary directory for the whole class. The tests cover lazy saving,
 * resets and clamping of visual settings, HUD widget layout, waypoints, music playlists and
 * favourite emotes. Because the state is static, later tests see what earlier ones changed. Only
 * the first test's place in the run order is fixed.
 */
package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.example.emoteselect.EmoteType;
import com.example.emoteselect.client.EmoteSelectPreferences.LocatorBarMode;
import com.example.emoteselect.client.EmoteSelectPreferences.MusicPlaylistData;
import com.example.emoteselect.client.EmoteSelectPreferences.Waypoint;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EquipmentSlot;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EmoteSelectPreferencesTest {
    /**
     * Static, so one directory lives for the whole class and matches the client created once in
     * client().
     */
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void client() {
        // The preferences file is resolved under this game directory; saved() reads it from the
        // config folder inside it.
        new Minecraft(gameDir.toFile());
    }

    private static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/emoteselect-preferences.json"))).getAsJsonObject();
    }

    @Test
    @Order(1)
    void readsDoNotWriteAndAChangeIsSavedToTheFile() throws Exception {
        // Reads fall back to defaults without creating the file.
        EmoteSelectPreferences.armorVisibility(EquipmentSlot.HEAD);
        EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.XP_BAR.id());
        assertFalse(Files.exists(gameDir.resolve("config/emoteselect-preferences.json")));

        // Each setter saves at once, so the file can be read right after.
        EmoteSelectPreferences.setXpBarColor(0xFF123456);
        EmoteSelectPreferences.toggleUiWidget(UiWidget.XP_BAR.id());
        JsonObject json = saved();
        assertEquals(0xFF123456, json.get("xpBarColor").getAsInt());
        assertTrue(json.toString().contains("\"xp_bar\""));
        // A second toggle removes the widget id from the saved set.
        EmoteSelectPreferences.toggleUiWidget(UiWidget.XP_BAR.id());
        assertFalse(saved().toString().contains("\"xp_bar\""));
    }

    @Test
    void slidersClampCyclesWrapAndResetsRestoreDefaults() {
        EmoteSelectPreferences.setColorSaturationBrightness(0.5F);
        EmoteSelectPreferences.setColorSaturationHue(0.5F);
        // The reset restores brightness 1.0 and hue 0.0, whatever was set before.
        EmoteSelectPreferences.resetColorSaturation();
        assertEquals(1.0F, EmoteSelectPreferences.colorSaturationBrightness());
        assertEquals(0.0F, EmoteSelectPreferences.colorSaturationHue());
        EmoteSelectPreferences.setXpBarColor(0xFF0000FF);
        EmoteSelectPreferences.toggleXpBarRainbow();
        EmoteSelectPreferences.resetXpBar();
        assertEquals(0xFF80FF20, EmoteSelectPreferences.xpBarColor());
        assertFalse(EmoteSelectPreferences.xpBarRainbow());
        EmoteSelectPreferences.setBlockOutlineWidth(5.0F);
        EmoteSelectPreferences.resetBlockOutline();
        assertEquals(2.0F, EmoteSelectPreferences.blockOutlineWidth());
        EmoteSelectPreferences.setBetterFogDensity("minecraft:the_end", 1.5F);
        EmoteSelectPreferences.resetBetterFog("minecraft:the_end");
        assertEquals(1.0F, EmoteSelectPreferences.betterFogSetting("minecraft:the_end").density());

        LocatorBarMode mode = EmoteSelectPreferences.locatorBarMode();
        // Cycling as many times as there are modes comes back to the start, whatever mode earlier
        // tests left.
        for (int i = 0; i < LocatorBarMode.values().length; i++) {
            EmoteSelectPreferences.cycleLocatorBarMode();
        }
        assertEquals(mode, EmoteSelectPreferences.locatorBarMode());

        // A scale past its end is clamped; cycling the default position drops the widget's free position.
        String armor = UiWidget.ARMOR.id();
        // A scale of 9.0 is above the upper bound and is stored as 2.4; the x of 40 replaces the
        // fallback passed to hudX.
        EmoteSelectPreferences.setHudLayout(armor, 40, 50, 9.0F);
        assertEquals(2.4F, EmoteSelectPreferences.hudScale(armor));
        assertEquals(40, EmoteSelectPreferences.hudX(armor, 6));
        // Cycling the position gives RIGHT_TOP and clears the free layout, so hudX returns the
        // fallback 6 and the scale returns to 1.0.
        EmoteSelectPreferences.cycleUiWidgetPosition(armor);
        assertEquals(UiPosition.RIGHT_TOP, EmoteSelectPreferences.uiWidgetPosition(armor));
        assertFalse(EmoteSelectPreferences.hasHudLayout(armor));
        assertEquals(6, EmoteSelectPreferences.hudX(armor, 6));
        assertEquals(1.0F, EmoteSelectPreferences.hudScale(armor));
    }

    @Test
    void waypointsAreAddedRemovedAndDeathPointsVanishWhenReached() {
        EmoteSelectPreferences.addWaypoint("home", 0xFF00FF00, "minecraft:overworld", 10, 64, 10, false);
        // Two overworld death points, a nether death point at the same x and z as the first, and a
        // home point that is no death point.
        EmoteSelectPreferences.addWaypoint("death", 0xFFFF3333, "minecraft:overworld", 100, 64, 100, true);
        EmoteSelectPreferences.addWaypoint("death", 0xFFFF3333, "minecraft:the_nether", 100, 64, 100, true);
        EmoteSelectPreferences.addWaypoint("death", 0xFFFF3333, "minecraft:overworld", 200, 64, 200, true);

        // Standing on home removes nothing: home is no death point and the others are far away.
        EmoteSelectPreferences.removeNearbyDeathWaypoints("minecraft:overworld", 10.5, 64, 10.5);
        assertEquals(4, EmoteSelectPreferences.waypoints().size());
        // About 1.9 blocks from the overworld death point at 100, 64, 100, which is removed; the
        // nether point with the same coordinates and the point at 200 both stay.
        EmoteSelectPreferences.removeNearbyDeathWaypoints("minecraft:overworld", 101.5, 65, 100.5);
        List<Waypoint> left = EmoteSelectPreferences.waypoints();
        assertEquals(3, left.size());
        assertTrue(left.stream().noneMatch(w -> w.death() && w.dimension().equals("minecraft:overworld") && w.x() == 100));

        // Waypoints keep insertion order, so the first one left is home.
        EmoteSelectPreferences.removeWaypoint(left.get(0));
        assertEquals(List.of("minecraft:the_nether", "minecraft:overworld"),
                EmoteSelectPreferences.waypoints().stream().map(Waypoint::dimension).toList());
    }

    @Test
    void playlistsAreEditedAndLimitedToTen() {
        MusicPlaylistData first = EmoteSelectPreferences.createMusicPlaylist();
        assertEquals("Playlist 1", first.name);
        // Names are trimmed, and a blank name is ignored, keeping the last valid one.
        EmoteSelectPreferences.renameMusicPlaylist(first.id, "  Road trip  ");
        EmoteSelectPreferences.renameMusicPlaylist(first.id, "   ");
        assertEquals("Road trip", first.name);
        // 40 characters are cut to 28.
        EmoteSelectPreferences.renameMusicPlaylist(first.id, "x".repeat(40));
        assertEquals(28, first.name.length());

        // The second "a" is a duplicate and is not added.
        for (String track : new String[] {"a", "b", "c", "a"}) {
            EmoteSelectPreferences.addTrackToMusicPlaylist(first.id, track);
        }
        assertEquals(List.of("a", "b", "c"), List.of(first.trackIds));
        // With three tracks, target index 3 moves "a" to the end.
        EmoteSelectPreferences.moveTrackInMusicPlaylist(first.id, "a", 3);
        assertEquals(List.of("b", "c", "a"), List.of(first.trackIds));
        EmoteSelectPreferences.moveTrackInMusicPlaylist(first.id, "a", 0);
        assertEquals(List.of("a", "b", "c"), List.of(first.trackIds));
        EmoteSelectPreferences.removeTrackFromMusicPlaylist(first.id, "b");
        assertEquals(List.of("a", "c"), List.of(first.trackIds));

        // The loop counts the first playlist, so creation stops at ten in all; one more returns
        // null.
        while (EmoteSelectPreferences.canCreateMusicPlaylist()) {
            EmoteSelectPreferences.createMusicPlaylist();
        }
        assertEquals(10, EmoteSelectPreferences.customMusicPlaylists().size());
        assertNull(EmoteSelectPreferences.createMusicPlaylist());

        EmoteSelectPreferences.toggleFavoriteMusicPlaylist(first.id);
        // Deleting also drops the favourite mark and frees a slot under the limit.
        EmoteSelectPreferences.deleteMusicPlaylist(first.id);
        assertFalse(EmoteSelectPreferences.isFavoriteMusicPlaylist(first.id));
        assertTrue(EmoteSelectPreferences.customMusicPlaylists().stream().noneMatch(p -> p.id.equals(first.id)));
        assertTrue(EmoteSelectPreferences.canCreateMusicPlaylist());
    }

    @Test
    void favouriteEmotesToggleAndStopAtEight() {
        EmoteType[] emotes = EmoteType.values();
        // Nine toggles: the first eight are kept in order and the ninth is refused at the limit of
        // eight.
        for (int i = 0; i < 9; i++) {
            EmoteSelectPreferences.toggleFavoriteEmote(emotes[i]);
        }
        assertEquals(List.of(emotes).subList(0, 8), EmoteSelectPreferences.favoriteEmotes());
        assertFalse(EmoteSelectPreferences.isFavoriteEmote(emotes[8]));
        // Toggling a favourite again removes it.
        EmoteSelectPreferences.toggleFavoriteEmote(emotes[0]);
        assertFalse(EmoteSelectPreferences.isFavoriteEmote(emotes[0]));
    }
}
