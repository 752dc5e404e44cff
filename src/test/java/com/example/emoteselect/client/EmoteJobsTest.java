/*
 * Drives the emote screens of a launched client by key presses, clicks and scrolling, then checks
 * the state they leave behind. That state is the running emote and the cosmetics in
 * ClientEmoteState, keyed by the local player's entity id and the level's game time, plus the
 * saved preferences file, sounds played, particles in the level and what NametagEffectRenderer
 * submits. Every test starts from openEmotes, which closes all screens and goes through the hub.
 * Tests use find to scroll the long list until an entry is visible before clicking it.
 */
package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.emoteselect.EmoteType;
import com.example.emoteselect.LauncherSession;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** Emotes, cosmetics, favourites and the nametag studio, driven in the launcher as a user does. */
class EmoteJobsTest {
    @RegisterExtension
    static final LauncherSession session = new LauncherSession();

    @Test
    void anEmoteChosenInTheScreenRunsForItsDurationThenEnds() {
        openEmotes();
        find("Wave");
        // Read before the click, so the 40-tick check below counts from the tick the emote
        // started.
        long start = time();
        session.click("Wave");
        ActiveEmote running = ClientEmoteState.get(playerId(), time());
        assertEquals(EmoteType.WINKEN, running.type());
        // After 39 ticks the emote is still active; one more tick reaches its end and get returns
        // null.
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
        // A second click on the same cosmetic toggles it off rather than restarting it.
        session.click("Straw Hat");
        assertNull(ClientEmoteState.getCosmetic(playerId(), EmoteType.STROHHUT, time()));

        find("Duck Pet");
        // Turtle Pet is clicked after scrolling to Duck Pet, so both entries are on screen
        // together.
        session.click("Turtle Pet");
        assertEquals("TurtleShoulderScreen", session.screen());
        // Choosing a shoulder equips the turtle, stores the side and returns to the list.
        session.click("Right shoulder");
        assertEquals("EmoteSelectScreen", session.screen());
        assertNotNull(ClientEmoteState.getCosmetic(playerId(), EmoteType.SCHILDKROETEN_PET, time()));
        assertTrue(EmoteSelectPreferences.isTurtlePetRightShoulder());
        session.click("Duck Pet");
        assertEquals("DuckPetTextureScreen", session.screen());
    }

    @Test
    void favouritesAreSavedAndTheWheelShowsAndStartsThem() throws Exception {
        openEmotes();
        find("Eat a Hotdog");
        // The star at the right end of an entry marks it as favourite.
        session.run(session.clickOn("Eat a Hotdog", 100));
        session.run(session.clickOn("Worship", 100));
        // Two of at most eight favourites, the same limit the preferences test holds.
        assertTrue(session.frame().contains("116,47 Favorites 2/8"));
        // Favourites are saved under the enum constant's name, ANBETEN for the Worship entry.
        assertTrue(session.config("emoteselect-preferences.json").contains("\"ANBETEN\""));

        // With every screen closed, R opens the wheel, which shows the favourite just saved;
        // picking it starts the emote and closes the wheel.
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
        // The click returns the sound command; clicking the same entry again in a fresh wheel
        // stops the track.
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
        // Counted before the ticks so only particles from the enabled cosmetic are measured: two
        // ticks with the screens closed add exactly one.
        int before = Minecraft.getInstance().level.particles().size();
        session.closeAll();
        session.run("tick 2");
        assertEquals(1, Minecraft.getInstance().level.particles().size() - before);
        session.frame();
    }

    @Test
    void nametagStudioIconAndFrameAreDrawnWithTheStyledName() throws Exception {
        // What the mixin does: extractRenderState remembers the name, submitNameTag hands the state to render.
        AvatarRenderState state = new AvatarRenderState();
        // Fills a render state from the local player as the renderer does, then registers the
        // player's name under the state's id so the renderer can find it.
        new AvatarRenderer().extractRenderState(Minecraft.getInstance().player, state, 0.0F);
        NametagEffectRenderer.rememberPlayerName(state.id, Minecraft.getInstance().player.getName().getString());
        state.nameTagAttachment = new Vec3(0.0, 2.0, 0.0);
        List<String> texts = new ArrayList<>();
        SubmitNodeCollector collector = new SubmitNodeCollector() {
            @Override
            public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
                                   Font.DisplayMode displayMode, int light, int color, int backgroundColor, int outlineColor) {
                texts.add(x + " " + text.text());
            }
        };
        // The items drawn in the world go through the client's item model resolver: one that records them.
        List<String> items = new ArrayList<>();
        // The private field is replaced by reflection on the running client, so every item drawn
        // is recorded by its registry key instead of being resolved.
        Field resolver = Minecraft.class.getDeclaredField("itemModelResolver");
        resolver.setAccessible(true);
        resolver.set(Minecraft.getInstance(), new ItemModelResolver() {
            @Override
            public void updateForLiving(ItemStackRenderState itemState, ItemStack stack, ItemDisplayContext context, LivingEntity entity) {
                items.add(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            }
        });
        // The same collector is used before and after choosing; because this first call submits no
        // text, texts later holds only the second call's output.
        assertFalse(NametagEffectRenderer.render(state.id, state.nameTag, state.nameTagAttachment, state.lightCoords, !state.isDiscrete,
                new PoseStack(), collector, new CameraRenderState()), "without icon, frame or style the vanilla name tag stays");

        openEmotes();
        session.click("Nametag Studio");
        assertEquals("NametagStudioScreen", session.screen());
        session.run("click 80 125", "click 285 200"); // the first icon of the grid, the first frame
        assertTrue(NametagEffectRenderer.render(state.id, state.nameTag, state.nameTagAttachment, state.lightCoords, !state.isDiscrete,
                new PoseStack(), collector, new CameraRenderState()));
        // The name between the frame's brackets, room for a frame item on each side; the icon above.
        assertEquals(List.of("-39.0 [", "33.0 ]", "-15.0 Steve"), texts);
        // Both frame items are drawn before the icon.
        assertEquals(List.of("minecraft:diamond", "minecraft:diamond", "minecraft:amethyst_shard"), items);
    }

    private static void openEmotes() {
        // Closes everything first so each test starts from the game view, whatever the previous
        // test left open.
        session.closeAll();
        session.run("key G");
        session.click("Emotes & Cosmetics");
        assertEquals("EmoteSelectScreen", session.screen());
    }

    // Scrolls the list down until the entry is shown.
    private static void find(String label) {
        // Bounded at 120 scroll steps; if the label never shows, the loop ends quietly and the
        // next click is the one that fails.
        for (int i = 0; i < 120 && !session.shows(label); i++) {
            // A negative delta scrolls the list down one step.
            session.run("scroll 240 140 -1");
        }
    }

    private static int playerId() {
        return Minecraft.getInstance().player.getId();
    }

    /**
     * Game time in ticks, the clock ClientEmoteState uses for starting and expiring emotes.
     */
    private static long time() {
        return Minecraft.getInstance().level.getGameTime();
    }
}
