/*
 * Drives the settings screens in the launcher as a user would, then calls the client-side helpers
 * behind the render hooks directly. These are WidgetColors, ArmorVisibilityState, HitColorState,
 * TntOptimizer, NametagEffectRenderer and EmoteSelectPreferences. Each helper is checked for the
 * value it hands back for a given input colour, width, alpha, distance or time. Most checks
 * compare the output with the widget off, where the input passes through, and with it on. Several
 * helpers keep per-render state through push and pop calls.
 */
package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.example.emoteselect.EmoteType;
import com.example.emoteselect.LauncherSession;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.PrimedTnt;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** The render hooks' client code, fed by the settings screens as a user drives them in the launcher. */
class RenderHooksTest {
    @RegisterExtension
    static final LauncherSession session = new LauncherSession();

    @Test
    void deathMessageRewrittenBySavedTemplateWhileWidgetIsOn() {
        session.openModSettings("Custom Death Messages");
        session.click("Search");
        session.run("type death.attack.player");
        session.click("%player% was slain by %killer%");
        // Enough Backspaces to erase the default template before the new one is typed.
        for (int i = 0; i < 31; i++) session.run("key BACKSPACE");
        session.run("type %killer% got %player%");
        session.click("Done");

        String death = "recv minecraft:system_chat death.attack.player|Steve|Alex";
        // The widget is still off, so the line prints as its raw key. Clicking Off turns it on,
        // and then the template fills %player% with Steve and %killer% with Alex.
        assertEquals(List.of("chat death.attack.player"), session.run(death));
        session.click("Off");
        assertEquals(List.of("chat Alex got Steve"), session.run(death));
        // A line that lacks a placeholder's argument, or is no death message, stays as it is.
        assertEquals(List.of("chat death.attack.mob"), session.run("recv minecraft:system_chat death.attack.mob|Steve"));
        // A line that is not a death key passes through unchanged.
        assertEquals(List.of("chat hello"), session.run("recv minecraft:system_chat hello"));
    }

    @Test
    void glintOutlineAndXpBarScreensFeedTheirDrawingHooks() {
        session.openModSettings("Custom Glint");
        // With the widget off, the glint colour passes through as given.
        assertEquals(0xFFFFFFFF, WidgetColors.glintColor(0xFFFFFFFF));
        session.click("Custom glint: Off");
        session.run("click 240 166");
        // After the click at 240,166, a base speed of 1.0 comes back as about 2.125.
        assertEquals(2.125F, WidgetColors.glintSpeed(1.0F), 0.02F);
        assertEquals(EmoteSelectPreferences.glintColor(), WidgetColors.glintColor(0xFFFFFFFF));

        session.openModSettings("Block Outline");
        assertEquals(1.0F, WidgetColors.blockOutlineWidth(1.0F));
        session.click("Block outline: Off");
        session.run("click 240 158");
        assertEquals(4.5F, WidgetColors.blockOutlineWidth(1.0F), 0.05F);
        // The outline colour replaces the given one, alpha included: the translucent input comes
        // back opaque white.
        assertEquals(0xFFFFFFFF, WidgetColors.blockOutlineColor(0x66000000));
        session.click("Rainbow: Off");
        int rainbow = WidgetColors.blockOutlineColor(0x66000000);
        // The top byte is the alpha, so rainbow mode stays opaque while the colour changes.
        assertEquals(0xFF, rainbow >>> 24);
        assertNotEquals(0xFFFFFFFF, rainbow);

        session.openModSettings("XP Bar");
        assertEquals(0xFFFFFFFF, WidgetColors.xpBarColor(0xFFFFFFFF));
        session.click("Custom XP bar: Off");
        // With the custom XP bar on, its colour replaces the given white.
        assertEquals(0xFF80FF20, WidgetColors.xpBarColor(0xFFFFFFFF));
    }

    @Test
    void armorSliderIsSavedAndSetsTheAlphaOfThatSlotsArmorColour() throws Exception {
        session.openModSettings("Armor Visibility");
        // Dragging the head slider from 240 to 192 sets it to 25%; the chest stays at 100%.
        session.run("click 240 100", "drag 192 100", "release 192 100");
        assertTrue(session.frame().containsAll(List.of("308,88 25%", "308,114 100%")), session.frame().toString());
        assertTrue(session.config("emoteselect-preferences.json").contains("\"HEAD\": 0.25"));

        ArmorVisibilityState.push(EquipmentSlot.HEAD);
        // With HEAD pushed, the alpha becomes 25% of 0xFF, 63.75, which gives 0x40.
        assertEquals(0x40112233, ArmorVisibilityState.applyAlpha(0xFF112233));
        // With the extra true argument the colour comes back unchanged.
        assertEquals(0xFF112233, ArmorVisibilityState.applyAlpha(0xFF112233, true));
        ArmorVisibilityState.push(EquipmentSlot.CHEST);
        // CHEST is now on top, and its 100% leaves the colour unchanged.
        assertEquals(0xFF112233, ArmorVisibilityState.applyAlpha(0xFF112233));
        ArmorVisibilityState.pop();
        assertEquals(1.0F, ArmorVisibilityState.currentAlpha());
    }

    @Test
    void hitColourTintsHitTargetsAndTheirArmor() {
        LivingEntityRenderState hit = new LivingEntityRenderState();
        hit.hasRedOverlay = true;
        HitColorState.pushArmor(true);
        // With the hit-colour widget off, a hit target keeps its colour.
        assertEquals(0xFF808080, HitColorState.applyEntityHitColor(hit, 0xFF808080));
        assertEquals(0xFFFFFFFF, ArmorVisibilityState.applyAlpha(0xFFFFFFFF), "no armour tint with the widget off");

        session.openModSettings("Hit Color");
        session.click("Hit color: Off");
        // White mixed 62 % of the way to red (0xFFFF0000).
        assertEquals(0xFFFF6161, HitColorState.applyEntityHitColor(hit, 0xFFFFFFFF));
        LivingEntityRenderState dying = new LivingEntityRenderState();
        dying.hasRedOverlay = true;
        dying.deathTime = 3.0F;
        // A dying entity, with a deathTime above 0, is not tinted; neither is one without the red
        // overlay.
        assertEquals(0xFFFFFFFF, HitColorState.applyEntityHitColor(dying, 0xFFFFFFFF));
        assertEquals(0xFFFFFFFF, HitColorState.applyEntityHitColor(new LivingEntityRenderState(), 0xFFFFFFFF));

        // While pushArmor(true) is active, armour gets its own tint; clicking "Tint armor: On"
        // switches that tint off.
        assertEquals(0xFFFF6B6B, ArmorVisibilityState.applyAlpha(0xFFFFFFFF));
        session.click("Tint armor: On");
        assertEquals(0xFFFFFFFF, ArmorVisibilityState.applyAlpha(0xFFFFFFFF));
        // Pops the armour state pushed above so later renders start clean.
        HitColorState.popArmor();
    }

    @Test
    void tntOptimizerCullsFarTntAndThrottlesExplosionParticlesWhenOn() {
        Minecraft client = Minecraft.getInstance();
        ClientLevel level = client.level;
        // Sixty primed TNT at the player's position give the optimizer something to count on the
        // next tick.
        for (int i = 0; i < 60; i++) {
            PrimedTnt tnt = new PrimedTnt(level);
            tnt.setPos(client.player.getX(), client.player.getY(), client.player.getZ());
            level.addEntity(tnt);
        }
        session.run("tick");
        assertTrue(TntOptimizer.shouldRenderTnt(at(500.0)));
        // With the optimizer off, far TNT renders and all 40 particle requests pass.
        assertEquals(40, particlesAllowed());

        session.openModSettings("TNT Optimizer");
        session.click("Mode: Off");
        session.run("tick");
        assertTrue(TntOptimizer.shouldRenderTnt(at(10.0)));
        assertTrue(TntOptimizer.shouldRenderTnt(at(100.0)));
        // TNT at 10 and 100 blocks still renders; TNT at 500 blocks is culled.
        assertFalse(TntOptimizer.shouldRenderTnt(at(500.0)));
        // With the optimizer on and 60 TNT present, only 28 of the 40 mixed explosion and smoke
        // requests pass.
        assertEquals(28, particlesAllowed());
        // Flame particles still pass after the explosion limit has been reached.
        assertTrue(TntOptimizer.shouldCreateParticle(ParticleTypes.FLAME));
        session.run("tick");
        // After another tick, an explosion particle is allowed again.
        assertTrue(TntOptimizer.shouldCreateParticle(ParticleTypes.EXPLOSION));
    }

    @Test
    void nametagStyleAndModifiersGiveColoursAndGlyphTransformsOverTime() {
        Minecraft client = Minecraft.getInstance();
        int id = client.player.getId();
        long now = client.level.getGameTime();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(480, 270);
        // With no nametag style selected, renderGuiName returns false.
        assertFalse(NametagEffectRenderer.renderGuiName(graphics, client.font, "Steve", id, 10, 10, 0xFFFFFFFF));

        // Selects the neon style and the wave modifier for the local player.
        EmoteSelectClient.sendFromMenu(EmoteType.NAMETAG_NEON);
        EmoteSelectClient.sendFromMenu(EmoteType.NAMETAG_MOD_WAVE);
        NametagEffectRenderer.Modifiers modifiers = NametagEffectRenderer.activeModifiers(id, now);
        assertTrue(modifiers.wave());
        assertFalse(modifiers.spin());
        assertTrue(NametagEffectRenderer.renderGuiName(graphics, client.font, "Steve", id, 10, 10, 0xFFFFFFFF));
        // The name is drawn one letter at a time, apart from the draws in 0xAA000000.
        assertEquals(List.of("S", "t", "e", "v", "e"), graphics.texts().stream()
                .filter(text -> text.color() != 0xAA000000).map(GuiGraphicsExtractor.DrawnText::text).toList());

        assertNotEquals(NametagEffectRenderer.color(EmoteType.NAMETAG_NEON, 0.0F, 0, 5), NametagEffectRenderer.color(EmoteType.NAMETAG_NEON, 20.0F, 0, 5));
        // The wave modifier used as a style gives plain white.
        assertEquals(0xFFFFFFFF, NametagEffectRenderer.color(EmoteType.NAMETAG_MOD_WAVE, 20.0F, 0, 5));
        float startY = NametagEffectRenderer.glyphTransform(EmoteType.NAMETAG_NEON, modifiers, 0.0F, 0).y();
        // With wave on, a letter's y offset changes between time 0 and 5.
        assertNotEquals(startY, NametagEffectRenderer.glyphTransform(EmoteType.NAMETAG_NEON, modifiers, 5.0F, 0).y());
        // Without typewriter, all five letters are visible.
        assertEquals(5, NametagEffectRenderer.visibleLetters(modifiers, 5.0F, 5));

        // Sending wave again removes it, and typewriter is added in its place.
        EmoteSelectClient.sendFromMenu(EmoteType.NAMETAG_MOD_WAVE);
        EmoteSelectClient.sendFromMenu(EmoteType.NAMETAG_MOD_TYPEWRITER);
        NametagEffectRenderer.Modifiers typewriter = NametagEffectRenderer.activeModifiers(id, now);
        // Without wave, the letter's y offset stays 0.
        assertEquals(0.0F, NametagEffectRenderer.glyphTransform(EmoteType.NAMETAG_NEON, typewriter, 5.0F, 0).y());
        assertEquals(1, NametagEffectRenderer.visibleLetters(typewriter, 0.0F, 5));
        // Typewriter reveals letters over time: one at time 0, four at time 10.
        assertEquals(4, NametagEffectRenderer.visibleLetters(typewriter, 10.0F, 5));
    }

    @Test
    void betterFogSettingIsChosenPerBiome() {
        session.closeAll();
        session.run("key G");
        session.click("Visuals & Graphics");
        session.click("Better Fog");
        assertEquals("BetterFogSettingsScreen", session.screen());
        session.click("Better fog: Off");
        // The click at 225,97 brings the desert fog density to about 0.5.
        session.run("click 225 97");

        assertTrue(EmoteSelectPreferences.isVisualEffectEnabled(VisualEffect.BETTER_FOG));
        assertEquals(0.5F, EmoteSelectPreferences.betterFogSetting("minecraft:desert").density(), 0.02F);
        EmoteSelectPreferences.FogSetting nether = EmoteSelectPreferences.betterFogSetting("minecraft:nether_wastes");
        // The nether wastes setting has its own colour and full density.
        assertEquals(0xFF3A0B08, nether.color());
        assertEquals(1.0F, nether.density());
    }

    @Test
    void colorSaturationScreenSavesTheValuesThatThePostEffectsUniformBlockTakes() throws Exception {
        session.openModSettings("Color Saturation");
        session.click("Color saturation: Off");
        // The hue handle is dragged from 240 to 294 and the saturation handle from 240 to 186;
        // both end near 0.5.
        session.run("click 240 115", "drag 294 115", "release 294 115", "click 240 139", "drag 186 139", "release 186 139");

        assertTrue(EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.COLOR_SATURATION.id()));
        assertEquals(0.5F, EmoteSelectPreferences.colorSaturationHue(), 0.01F);
        assertEquals(0.5F, EmoteSelectPreferences.colorSaturationSaturation(), 0.01F);
        assertTrue(session.shows("Hue: 0.50") && session.shows("Saturation: 0.50"), session.frame().toString());
        String saved = session.config("emoteselect-preferences.json");
        assertTrue(saved.contains("\"hue\": 0.5") && saved.contains("\"saturation\": 0.5"), saved);

        // The post effect that GameRendererVisualPostMixin sets, with the block that PostPassVisualUniformMixin fills.
        try (InputStream effect = getClass().getResourceAsStream("/assets/emoteselect/post_effect/visual_effects.json")) {
            String json = new String(effect.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(json.contains("\"ColorAdjustConfig\"") && json.contains("\"emoteselect:post/color_adjust\""), json);
        }
    }

    private static EntityRenderState at(double distance) {
        EntityRenderState state = new EntityRenderState();
        // The render state holds the squared distance, so the distance is squared here.
        state.distanceToCameraSq = distance * distance;
        return state;
    }

    private static int particlesAllowed() {
        int allowed = 0;
        for (int i = 0; i < 40; i++) {
            // Alternates explosion and smoke, 20 requests each, and counts how many pass.
            if (TntOptimizer.shouldCreateParticle(i % 2 == 0 ? ParticleTypes.EXPLOSION : ParticleTypes.SMOKE)) allowed++;
        }
        return allowed;
    }
}
