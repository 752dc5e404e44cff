package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.emoteselect.EmoteType;
import com.example.emoteselect.LauncherSession;

import java.util.List;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** Jobs 4, 5, 6 and the opening of 22, driven in the launcher as a user does. */
class EmoteJobsTest {
    @RegisterExtension
    static final LauncherSession session = new LauncherSession();

    @Test
    void anEmoteChosenInTheScreenRunsForItsDurationThenEnds() {
        openEmotes();
        find("Wave");
        long start = time();
        session.click("Wave");
        ActiveEmote running = ClientEmoteState.get(playerId(), time());
        assertEquals(EmoteType.WINKEN, running.type());
        session.run("tick 39");
        session.frame(); // the player layer draws the running emote
        assertNotNull(ClientEmoteState.get(playerId(), time()));
        session.run("tick");
        assertEquals(start + 40, time()); // winken.animation.json: 2.0 s
        assertNull(ClientEmoteState.get(playerId(), time()));
    }

    @Test
    void aCosmeticClickedTwiceIsRemovedAndTheSpecialEntriesOpenTheirScreens() {
        openEmotes();
        find("Straw Hat");
        session.click("Straw Hat");
        assertNotNull(ClientEmoteState.getCosmetic(playerId(), EmoteType.STROHHUT, time()));
        session.frame();
        session.click("Straw Hat");
        assertNull(ClientEmoteState.getCosmetic(playerId(), EmoteType.STROHHUT, time()));

        find("Duck Pet");
        session.click("Turtle Pet");
        assertEquals("TurtleShoulderScreen", session.screen());
        session.click("Right shoulder");
        assertEquals("EmoteSelectScreen", session.screen());
        assertNotNull(ClientEmoteState.getCosmetic(playerId(), EmoteType.SCHILDKROETEN_PET, time()));
        assertTrue(EmoteSelectPreferences.isTurtlePetRightShoulder());
        session.click("Duck Pet");
        assertEquals("DuckPetTextureScreen", session.screen());
        session.run("key ESCAPE");
        session.click("Nametag Studio");
        assertEquals("NametagStudioScreen", session.screen());
    }

    @Test
    void favouritesAreSavedAndTheWheelShowsAndStartsThem() throws Exception {
        openEmotes();
        find("Eat a Hotdog");
        // The star at the right end of an entry marks it as favourite.
        session.run(session.clickOn("Eat a Hotdog", 100));
        session.run(session.clickOn("Worship", 100));
        assertTrue(session.frame().contains("116,47 Favorites 2/8"));
        assertTrue(session.config("emoteselect-preferences.json").contains("\"ANBETEN\""));

        session.closeAll();
        session.run("key R");
        assertEquals("EmoteWheelScreen", session.screen());
        assertTrue(session.shows("Worship"));
        session.click("Worship");
        assertEquals("none", session.screen());
        assertEquals(EmoteType.ANBETEN, ClientEmoteState.get(playerId(), time()).type());

        // Playlist mode toggles a music playlist
        session.run("key R");
        session.click("Playl");
        List<String> printed = session.click("All tr");
        assertTrue(printed.contains("sound play minecraft:music_disc.13"), printed::toString);
        session.run("key R");
        session.click("Playl");
        assertTrue(session.click("All tr").contains("sound stop minecraft:music_disc.13"));
    }

    @Test
    void particleCosmeticsSpawnParticlesOnTick() {
        openEmotes();
        find("Enchantment");
        session.click("Enchantment");
        int before = Minecraft.getInstance().level.particles().size();
        session.closeAll();
        session.run("tick 2");
        assertEquals(1, Minecraft.getInstance().level.particles().size() - before);
        session.frame();
    }

    private static void openEmotes() {
        session.closeAll();
        session.run("key G");
        session.click("Emotes & Cosmetics");
        assertEquals("EmoteSelectScreen", session.screen());
    }

    // Scrolls the list down until the entry is shown.
    private static void find(String label) {
        for (int i = 0; i < 120 && !session.shows(label); i++) {
            session.run("scroll 240 140 -1");
        }
    }

    private static int playerId() {
        return Minecraft.getInstance().player.getId();
    }

    private static long time() {
        return Minecraft.getInstance().level.getGameTime();
    }
}
