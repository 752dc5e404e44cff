package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.example.emoteselect.LauncherSession;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2 and 3: the hub's buttons, and the gear's theme and font. */
class HubMenuTest {
    @TempDir
    static Path gameDir;
    private static LauncherSession session;

    @BeforeAll
    static void start() throws Exception {
        session = new LauncherSession(gameDir);
    }

    @Test
    void hubButtonsOpenTheirScreens() {
        List<String> buttons = List.of("Emotes & Cosmetics", "EmoteSelectScreen", "Friends", "EmoteSelectScreen", "Mods", "UiSettingsScreen",
                "Visuals & Graphics", "VisualEffectsScreen", "Waypoints", "WaypointsScreen");
        for (int i = 0; i < buttons.size(); i += 2) {
            session.run("key G");
            session.click(buttons.get(i));
            assertEquals(buttons.get(i + 1), session.screen(), buttons.get(i));
            for (int k = 0; k < 3 && !session.screen().equals("none"); k++) {
                session.run("key ESCAPE");
            }
        }
        session.run("key G", "click 450 240");
        assertEquals("ClientSettingsScreen", session.screen());
        session.click("Back");
        assertEquals("EmoteSelectHubScreen", session.screen());
        session.run("key ESCAPE");
    }

    @Test
    void gearCyclesThemeAndFontSavedAndEveryMenuUsesThem() throws Exception {
        session.run("key G", "click 450 240");
        session.click("Menu theme: Dark");
        session.click("Menu font: Normal");
        session.click("Menu font: Shadow");
        assertTrue(session.frame().contains("194,123 Menu theme: Blue"), session.frame().toString());
        String saved = Files.readString(gameDir.resolve("config/emoteselect-preferences.json"));
        assertTrue(saved.contains("\"menuTheme\": \"BLUE\"") && saved.contains("\"menuFont\": \"BOLD\""), saved);

        // Fett zeichnet jeden Text zweimal, um einen Pixel versetzt; die Farben kommen aus dem Thema.
        session.click("Back");
        assertTrue(session.frame().containsAll(List.of("228,146 Mods", "229,146 Mods")), session.frame().toString());
        session.click("Mods");
        assertEquals(MenuTheme.BLUE.mutedText(), color("HUD widgets and game tweaks"));
        session.run("key ESCAPE", "key ESCAPE");

        List<String> restarted = LauncherSession.runFresh(gameDir, "key G", "click 450 240", "frame");
        assertTrue(restarted.containsAll(List.of("194,123 Menu theme: Blue", "197,151 Menu font: Bold", "198,151 Menu font: Bold")),
                restarted.toString());
    }

    private static int color(String text) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(480, 270);
        Minecraft.getInstance().gui.screen().extractRenderState(graphics, 0, 0, 0.0F);
        return graphics.texts().stream().filter(drawn -> drawn.text().equals(text)).findFirst().orElseThrow().color();
    }
}
