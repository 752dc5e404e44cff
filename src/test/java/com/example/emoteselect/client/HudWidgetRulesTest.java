/*
 * Checks the rules that the HUD widgets follow: corner placement, free positions, custom colours,
 * and keystrokes that light up while held. Widgets are switched on and configured directly through
 * EmoteSelectPreferences. Each test then reads back the texts the launcher prints for a frame, or
 * the colours from one UiOverlayRenderer pass. Every widget is switched off again at the end so it
 * does not appear in other tests.
 */
package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.emoteselect.LauncherSession;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.lwjgl.glfw.GLFW;

/** The rules the HUD widgets rest on: corners, free positions, colour, lit keys. */
class HudWidgetRulesTest {
    @RegisterExtension
    static final LauncherSession session = new LauncherSession();

    @Test
    void widgetsSitInTheirCornerOrAtTheirFreePosition() {
        String potions = "effect.minecraft.blindness 1:00";
        // The box is the text width plus 8. The right-corner check needs this width.
        int width = Minecraft.getInstance().font.width(potions) + 8;
        Minecraft.getInstance().player.getActiveEffects().add(new MobEffectInstance(MobEffects.BLINDNESS, 1200));
        EmoteSelectPreferences.toggleUiWidget(UiWidget.POTIONS.id());
        EmoteSelectPreferences.setHudColor(UiWidget.POTIONS.id(), 0xFF00FF00);
        // In the top-left corner the box sits at 6,6 and its text at 10,9, 4 pixels right and 3
        // pixels down inside the box.
        assertEquals(List.of("10,9 " + potions), hud());
        assertEquals(0xFF00FF00, color(potions));

        // Left top, right top, left bottom: a widget on the right ends 6 pixels from the edge, one at the bottom 6 above it.
        EmoteSelectPreferences.cycleUiWidgetPosition(UiWidget.POTIONS.id());
        // Top right: the box ends 6 pixels from the 480 edge, so it starts at 480 - width - 6, and
        // the text starts 4 pixels further in.
        assertEquals(List.of((480 - width - 6 + 4) + ",9 " + potions), hud());
        EmoteSelectPreferences.cycleUiWidgetPosition(UiWidget.POTIONS.id());
        assertEquals(List.of("10,254 " + potions), hud());
        EmoteSelectPreferences.setHudLayout(UiWidget.POTIONS.id(), 100, 50, 1.0F);
        // A free position of 100,50 puts the text at 104,53, the same 4 and 3 offset as in a
        // corner.
        assertEquals(List.of("104,53 " + potions), hud());
        EmoteSelectPreferences.toggleUiWidget(UiWidget.POTIONS.id());
        assertEquals(List.of(), hud());
    }

    @Test
    void keystrokesLightHeldKeysAndFollowColourAndScale() {
        EmoteSelectPreferences.toggleUiWidget(UiWidget.KEYSTROKES.id());
        EmoteSelectPreferences.setHudColor(UiWidget.KEYSTROKES.id(), 0xFF3366FF);
        KeyMapping.set(GLFW.GLFW_KEY_W, true);
        KeyMapping.set(KeyMapping.MOUSE_LEFT, true);
        // A held key is drawn in the dark colour; keys not held keep the widget colour 0xFF3366FF.
        assertEquals(0xFF05070D, color("W"));
        assertEquals(0xFF05070D, color("LMB"));
        assertEquals(0xFF3366FF, color("A"));
        assertEquals(0xFF3366FF, color("RMB"));
        KeyMapping.set(GLFW.GLFW_KEY_W, false);
        KeyMapping.set(KeyMapping.MOUSE_LEFT, false);
        assertEquals(0xFF3366FF, color("W"));

        EmoteSelectPreferences.setKeystrokesLayout(12, 82, 2.0F);
        // At x 12, y 82 and scale 2, W is drawn at 76,96 and LMB at 28,188.
        assertTrue(hud().containsAll(List.of("76,96 W", "28,188 LMB")), hud().toString());
        EmoteSelectPreferences.toggleUiWidget(UiWidget.KEYSTROKES.id());
        assertEquals(List.of(), hud());
    }

    private static List<String> hud() {
        List<String> frame = session.frame();
        // Drops the first printed line of the frame and keeps only the HUD texts.
        return frame.subList(1, frame.size());
    }

    private static int color(String text) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(480, 270);
        // Renders only the HUD overlay, not the screen, into a fresh 480 by 270 extractor.
        UiOverlayRenderer.render(graphics, Minecraft.getInstance());
        return graphics.texts().stream().filter(drawn -> drawn.text().equals(text)).findFirst().orElseThrow().color();
    }
}
