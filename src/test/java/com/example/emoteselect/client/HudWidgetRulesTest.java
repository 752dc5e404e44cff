package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.example.emoteselect.LauncherSession;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the HUD widgets rest on: corners, stacking, free positions, colour, lit keys. */
class HudWidgetRulesTest {
    @TempDir
    static Path gameDir;
    private static LauncherSession session;

    @BeforeAll
    static void start() throws Exception {
        session = new LauncherSession(gameDir);
    }

    @Test
    void widgetsSitInTheirCornerStackedOrAtTheirFreePosition() {
        String potions = "effect.minecraft.blindness 1:00";
        int width = Minecraft.getInstance().font.width(potions) + 8;
        Minecraft.getInstance().player.getActiveEffects().add(new MobEffectInstance(MobEffects.BLINDNESS, 1200));
        EmoteSelectPreferences.toggleUiWidget(UiWidget.POTIONS.id());
        EmoteSelectPreferences.setHudColor(UiWidget.POTIONS.id(), 0xFF00FF00);
        assertEquals(List.of("10,9 " + potions), hud());
        assertEquals(0xFF00FF00, color(potions));

        // Der laufende Timer steht oben, die Tränke darunter.
        EmoteSelectPreferences.setTimerDurationSeconds(300);
        EmoteSelectPreferences.startTimer();
        assertTrue(hud().get(0).startsWith("10,9 Timer: "), hud().toString());
        assertEquals("10,24 " + potions, hud().get(1));
        EmoteSelectPreferences.cycleUiWidgetPosition(UiWidget.POTIONS.id());
        assertEquals((480 - width - 6 + 4) + ",9 " + potions, hud().get(1));
        EmoteSelectPreferences.cycleUiWidgetPosition(UiWidget.POTIONS.id());
        assertEquals("10,254 " + potions, hud().get(1));
        EmoteSelectPreferences.cycleUiWidgetPosition(UiWidget.POTIONS.id());
        assertEquals((480 - width - 6 + 4) + ",254 " + potions, hud().get(1));
        EmoteSelectPreferences.setHudLayout(UiWidget.POTIONS.id(), 100, 50, 1.0F);
        assertEquals("104,53 " + potions, hud().get(1));
        EmoteSelectPreferences.stopTimer();
        assertEquals(List.of("104,53 " + potions), hud());

        EmoteSelectPreferences.toggleUiWidget(UiWidget.POTIONS.id());
        EmoteSelectPreferences.toggleUiWidget(UiWidget.ARMOR.id());
        assertEquals(List.of("27,11 --", "27,31 --", "27,51 --", "27,71 --"), hud());
        EmoteSelectPreferences.cycleUiWidgetPosition(UiWidget.ARMOR.id());
        EmoteSelectPreferences.cycleUiWidgetPosition(UiWidget.ARMOR.id());
        EmoteSelectPreferences.cycleUiWidgetPosition(UiWidget.ARMOR.id());
        assertEquals(List.of("437,191 --", "437,211 --", "437,231 --", "437,251 --"), hud());
        EmoteSelectPreferences.toggleUiWidget(UiWidget.ARMOR.id());
        assertEquals(List.of(), hud());
    }

    @Test
    void keystrokesLightHeldKeysAndFollowColourAndScale() {
        EmoteSelectPreferences.toggleUiWidget(UiWidget.KEYSTROKES.id());
        EmoteSelectPreferences.setHudColor(UiWidget.KEYSTROKES.id(), 0xFF3366FF);
        KeyMapping.set(87, true);
        KeyMapping.set(KeyMapping.MOUSE_LEFT, true);
        assertEquals(0xFF05070D, color("W"));
        assertEquals(0xFF05070D, color("LMB"));
        assertEquals(0xFF3366FF, color("A"));
        assertEquals(0xFF3366FF, color("RMB"));
        KeyMapping.set(87, false);
        KeyMapping.set(KeyMapping.MOUSE_LEFT, false);
        assertEquals(0xFF3366FF, color("W"));

        assertTrue(hud().containsAll(List.of("44,89 W", "20,135 LMB")), hud().toString());
        EmoteSelectPreferences.setKeystrokesLayout(12, 82, 2.0F);
        assertTrue(hud().containsAll(List.of("76,96 W", "28,188 LMB")), hud().toString());
        EmoteSelectPreferences.toggleUiWidget(UiWidget.KEYSTROKES.id());
        assertEquals(List.of(), hud());
    }

    private static List<String> hud() {
        List<String> frame = session.frame();
        return frame.subList(1, frame.size());
    }

    private static int color(String text) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(480, 270);
        UiOverlayRenderer.render(graphics, Minecraft.getInstance());
        return graphics.texts().stream().filter(drawn -> drawn.text().equals(text)).findFirst().orElseThrow().color();
    }
}
