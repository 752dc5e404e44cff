/*
 * Drives the mod end to end through one LauncherSession by sending text commands: player
 * positions, ticks, key presses, and clicks by label or screen coordinates. Each step is checked
 * against printed output lines, rendered frame text, the current screen name and saved config
 * JSON. The session is static and registered as an extension, so game state, open screens and
 * saved files carry from one test to the next. alex() adds a second player once, before any test.
 * The helpers player() and alexId() read the local player and that other player from the live
 * client, and several tests start with closeAll so that no screen is left open.
 */
package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.emoteselect.LauncherSession;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** Waypoints, atlas, tree areas and tree music, driven in the launcher as a user does. */
class TreeJobsTest {
    @RegisterExtension
    static final LauncherSession session = new LauncherSession();

    @BeforeAll
    static void alex() {
        // alexId() later picks this player as the first one in the level that is not the local
        // player.
        session.run("player Alex 3 64 3", "tick 5");
    }

    @Test
    void anAreaSelectedWithTwoClicksAndSavedShowsItsTitlesWhenWalkedThrough() throws Exception {
        // At 50 64 50 the player stands outside the 0..10 square drawn next, so editing happens
        // from outside the area.
        session.run("pos 50 64 50");
        session.openModSettings("Areas");
        session.click("+ New");
        // The first attack sets one corner, and the HUD text at 166,12 then asks for the second.
        session.run("attack 0 64 0");
        assertTrue(session.frame().contains("166,12 Hit a block: second corner"));
        session.run("attack 10 70 10");
        // Corners at x and z of 0 and 10 give half-open ranges 0..11, which hold blocks 0 through
        // 10 inclusive.
        assertTrue(session.frame().contains("78,34 0..11 / 0..11"));
        session.click("Name & Area");
        session.click("New area");
        // Eight backspaces, the length of the text New area, come before the new name is typed.
        session.run(Collections.nCopies(8, "key BACKSPACE").toArray(String[]::new));
        session.run("type Oak Grove", "key ENTER");
        session.click("Back");
        session.click("Enter & Exit");
        // This toggles the exit title, and the Goodbye check after leaving the area expects it to
        // be on.
        session.click("Exit on/off");
        session.click("Back");
        session.click("Style & Sound");
        session.click("Tree");
        // Clicking the current sound, None, opens the sound picker, as the next assertion checks.
        session.click("None");
        assertEquals("TreeAreaSoundScreen", session.screen());
        session.click("minecraft:block.bell.use");
        session.click("Save");
        assertTrue(session.shows("Oak Grove"));
        assertTrue(session.config("emoteselect-tree-areas.json").contains("\"name\": \"Oak Grove\""));

        session.closeAll();
        // Moving to 5 65 5, inside 0..11, and ticking once counts as entering: the bell plays at
        // the player's position and a title packet is sent.
        List<String> entered = session.run("pos 5 65 5", "tick");
        assertTrue(entered.contains("sound minecraft:block.bell.use at 5 65 5"), entered::toString);
        // Payload fields are split by |: a leading id (0 here, while received packets carry the
        // sender's entity id), then title, empty subtitle, two numbers, style and animation.
        assertTrue(entered.contains("sent emoteselect:area_title 0|New area||-1|-4667418|MINECRAFT|FADE"), entered::toString);
        assertTrue(session.shows("New area"));
        // 30 65 30 lies outside 0..11, so leaving sends the exit title Goodbye with the same style
        // fields.
        assertTrue(session.run("pos 30 65 30", "tick").contains("sent emoteselect:area_title 0|Goodbye||-1|-4667418|MINECRAFT|FADE"));
        assertTrue(session.shows("Goodbye"));

        // Another player's title shows, the player's own (already shown locally) does not
        session.run("recv emoteselect:area_title " + player().getId() + "|Own Title||-1|-1|TREE|FADE");
        // A packet that carries the local player's own id is dropped, because the title was
        // already shown when it was sent.
        assertFalse(session.shows("Own Title"));
        session.run("recv emoteselect:area_title " + alexId() + "|Alex Land|sub|-1|-1|CINEMATIC|ZOOM");
        // A packet from another player's id shows both its title and its subtitle.
        assertTrue(session.shows("Alex Land") && session.shows("sub"));

        // An area that overlaps a saved one is not saved
        session.openModSettings("Areas");
        session.click("+ New");
        // Corners 5 and 15 share blocks 5..10 with the saved 0..11 area, so Save keeps the editor
        // open with a warning.
        session.run("attack 5 64 5", "attack 15 64 15");
        session.click("Save");
        assertEquals("TreeAreaEditorScreen", session.screen());
        assertTrue(session.shows("Area not saved"));

        // Saved: a restarted game shows the title again
        List<String> restarted = session.runFresh("pos 5 65 5", "tick 5", "frame");
        assertTrue(restarted.stream().anyMatch(line -> line.endsWith(" New area")), restarted::toString);
        // Only in its own world
        List<String> elsewhere = session.runFreshIn("Second World", "pos 5 65 5", "tick 5", "frame");
        assertFalse(elsewhere.stream().anyMatch(line -> line.endsWith(" New area")), elsewhere::toString);
    }

    @Test
    void aTrackPlaysShowsOnTheHudAndAPlaylistAdvancesWhenItEnds() {
        session.openMods("Now Playing");
        // Clicking the entry in the mods list switches the HUD widget on, and the frame check at
        // 348,16 depends on this.
        session.click("Now Playing"); // switches the widget on
        session.openModSettings("Music");
        // The play request carries the action, the track item id and the label shown.
        List<String> printed = session.click("Music Disc");
        assertTrue(printed.contains("sent emoteselect:music_request play|minecraft:music_disc_13|Music Disc"), printed::toString);
        session.closeAll();
        assertTrue(session.frame().contains("348,16 Music Disc"));
        // 3560 ticks, 178 seconds at 20 ticks a second, run the track out: a stop request goes out
        // with empty fields and the widget clears.
        assertTrue(session.run("tick 3560").contains("sent emoteselect:music_request stop||"));
        assertFalse(session.frame().contains("348,16 Music Disc"));
        // Each press of N starts the next track: first 13, then cat. Sound ids use a dot where the
        // track ids use an underscore.
        assertTrue(session.run("key N").contains("sound play minecraft:music_disc.13")); // next track key
        assertTrue(session.run("key N").contains("sound play minecraft:music_disc.cat"));

        session.openModSettings("Music");
        session.click("Playl");
        session.click("All tracks");
        assertTrue(session.click("Play").contains("sound play minecraft:music_disc.13"));
        // Exactly 3560 ticks separate the start from the advance. After 3559 ticks cat has not
        // started, and one more tick sends the play request for the next playlist track.
        assertFalse(session.run("tick 3559").contains("sound play minecraft:music_disc.cat"));
        assertTrue(session.run("tick").contains("sent emoteselect:music_request play|minecraft:music_disc_cat|All tracks"));
        session.click("Stop");
    }

    @Test
    void aPlaylistIsCreatedRenamedAndDeleted() throws Exception {
        session.openModSettings("Music");
        session.click("Playl");
        session.click("+");
        assertEquals("TreeMusicPlaylistScreen", session.screen());
        // These are screen coordinates of the name field.
        session.run("click 99 86"); // the name field below the header
        // Ten backspaces come before Chill is typed.
        session.run(Collections.nCopies(10, "key BACKSPACE").toArray(String[]::new));
        session.run("type Chill", "key ENTER");
        session.click("+");
        session.click("Add");
        // Add stores disc 13 as the playlist's first track, and the preferences file holds it
        // under the new name.
        assertTrue(session.config("emoteselect-preferences.json").contains("\"name\": \"Chill\",\n      \"trackIds\": [\n        \"minecraft:music_disc_13\""));
        // Del goes back to the music screen, and the saved playlist list ends up empty.
        session.click("Del");
        assertEquals("TreeMusicScreen", session.screen());
        session.click("Playl");
        assertFalse(session.shows("Chill"));
        assertTrue(session.config("emoteselect-preferences.json").contains("\"playlists\": []"));
    }

    @Test
    void anotherPlayersMusicPlaysForThem() {
        int alex = alexId();
        // The music_sync payload is entity id|action|track id|label. It plays the sound and sets
        // the label as that player's nametag text.
        List<String> printed = session.run("recv emoteselect:music_sync " + alex + "|play|minecraft:music_disc_cat|Alex mix");
        assertTrue(printed.contains("sound play minecraft:music_disc.cat"), printed::toString);
        assertEquals("Alex mix", TreeMusicManager.nametagText(alex));
        // A sync that carries the local player's own id prints nothing.
        assertTrue(session.run("recv emoteselect:music_sync " + player().getId() + "|play|minecraft:music_disc_13|").isEmpty());
        assertTrue(session.run("recv emoteselect:music_sync " + alex + "|stop||").contains("sound stop minecraft:music_disc.cat"));
    }

    @Test
    void aWaypointAtThePlayerIsSavedAndShownOnTheAtlas() throws Exception {
        session.closeAll();
        // G opens the menu while the player stands at 100 70 -40, the position the waypoint takes.
        session.run("pos 100 70 -40", "key G");
        session.click("Waypoints");
        session.click("Name...");
        session.run("type Home");
        session.click("+");
        // The waypoint row shows the player's coordinates at 127,123.
        assertTrue(session.frame().contains("127,123 100 70 -40"));
        assertTrue(session.config("emoteselect-preferences.json").contains("\"name\": \"Home\",\n      \"color\": -10106881,\n      \"dimension\": \"minecraft:overworld\",\n      \"x\": 100,"));

        session.closeAll();
        session.run("pos 100 70 -60", "key G");
        session.click("Waypoints");
        // These are screen coordinates of the map button, which opens the atlas.
        session.run("click 356 55"); // the map button
        assertEquals("TreeAtlasScreen", session.screen());
        // Up to 100 frames are drawn. Any one profile line must report one waypoint, one player
        // and a tile count other than zero.
        List<String> frames = session.run(Collections.nCopies(100, "frame").toArray(String[]::new));
        assertTrue(frames.stream().anyMatch(line -> line.startsWith("TREE_ATLAS_PROFILE ")
                && line.contains(" visibleWaypoints=1 visiblePlayers=1") && !line.contains(" visibleTiles=0 ")), frames::toString);

        // A death leaves a waypoint where the player died; coming back near it removes it
        session.closeAll();
        // 20 damage kills Steve at 100 70 -60, and a death waypoint is saved and shown on the HUD.
        session.run("hurt Steve 20");
        assertTrue(session.config("emoteselect-preferences.json").contains("\"death\": true"));
        assertTrue(session.frame().contains("world ◆ Death point 1m"), session.frame()::toString);
        player().setHealth(20.0F);
        // At 200 70 -60, 100 blocks away on x, the death point stays.
        session.run("pos 200 70 -60", "tick");
        assertTrue(session.config("emoteselect-preferences.json").contains("\"death\": true"));
        // At 101 70 -59, one block off on x and on z, the death point is removed from the saved
        // file.
        session.run("pos 101 70 -59", "tick");
        assertFalse(session.config("emoteselect-preferences.json").contains("\"death\": true"));
    }

    @Test
    void exploredChunksAppearInTheAtlasAndAreSavedPerWorld() throws Exception {
        session.closeAll();
        // Three ticks at -500 64 -500 come before the atlas is opened there.
        session.run("pos -500 64 -500", "tick 3", "key G");
        session.click("Waypoints");
        List<String> opened = session.run("click 356 55", "frame");
        assertTrue(opened.stream().anyMatch(line -> line.startsWith("TREE_ATLAS_TILES_READY visibleTiles=") && !line.contains("=0 ")), opened::toString);
        // The atlas file is named after the scope: world:New World becomes world_New_World.json.
        assertTrue(session.config("emoteselect-atlas/world_New_World.json").contains("\"dimension\": \"minecraft:overworld\""));
        List<String> restarted = session.runFresh("tick");
        // After a restart, the saved tiles of this world's scope are loaded.
        assertTrue(restarted.stream().anyMatch(line -> line.startsWith("TREE_ATLAS_SCOPE_LOADED scope=world:New World tiles=")), restarted::toString);
        List<String> elsewhere = session.runFreshIn("Second World", "tick");
        // In Second World, chunks are captured under that world's own scope, and no saved scope is
        // loaded.
        assertTrue(elsewhere.stream().anyMatch(line -> line.startsWith("TREE_ATLAS_CHUNK_CAPTURED") && line.contains("scope=world:Second World")), elsewhere::toString);
        assertFalse(elsewhere.stream().anyMatch(line -> line.startsWith("TREE_ATLAS_SCOPE_LOADED")), elsewhere::toString);
    }

    private static net.minecraft.client.player.LocalPlayer player() {
        return Minecraft.getInstance().player;
    }

    private static int alexId() {
        // This takes the first level player other than the local one, and orElseThrow fails if
        // alex() has not added one.
        return Minecraft.getInstance().level.players().stream().filter(p -> p != player()).findFirst().orElseThrow().getId();
    }
}
