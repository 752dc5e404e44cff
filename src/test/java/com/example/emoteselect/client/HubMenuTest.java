/*
 * Checks the hub menu opened with G. Each button must open its screen, and no text drawn on the
 * hub, the Mods list, two settings screens or the gear screen may be a raw dotted translation key.
 * The gear screen's theme and font buttons are then cycled, saved to the preferences file, used by
 * other menus, and loaded again after a restart. Drawn texts are compared as "x,y text" lines
 * printed by the launcher.
 */
package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.example.emoteselect.LauncherSession;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** The hub's buttons, and the gear's theme and font. */
class HubMenuTest {
    /**
     * Matches lower-case words joined by dots, the shape of an untranslated key; any match in the
     * collected texts fails the first test.
     */
    private static final Pattern RAW_KEY = Pattern.compile("\\b[a-z0-9_]+\\.[a-z0-9_.]+\\b");

    @RegisterExtension
    static final LauncherSession session = new LauncherSession();

    @Test
    void hubButtonsOpenTheirScreensWithEnglishLabels() {
        // Pairs of button label and expected screen class; Friends opens the same
        // EmoteSelectScreen as Emotes & Cosmetics.
        List<String> buttons = List.of("Emotes & Cosmetics", "EmoteSelectScreen", "Friends", "EmoteSelectScreen",
                "Visuals & Graphics", "VisualEffectsScreen", "Waypoints", "WaypointsScreen", "Mods", "UiSettingsScreen");
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < buttons.size(); i += 2) {
            // Each button starts from a newly opened hub, so earlier clicks do not leave another
            // screen open.
            session.closeAll();
            session.run("key G");
            session.click(buttons.get(i));
            assertEquals(buttons.get(i + 1), session.screen(), buttons.get(i));
            texts.addAll(session.frame());
        }
        // Every row of Mods (the last one is Music), and two settings screens.
        for (int i = 0; i < 30; i++) {
            // Each step scrolls the Mods list one notch down and records a frame; thirty steps
            // reach the last row, Music.
            texts.addAll(session.run("scroll 200 150 -1", "frame"));
        }
        for (String row : List.of("Locator Bar", "XP Bar")) {
            session.openModSettings(row);
            texts.addAll(session.frame());
        }
        assertTrue(texts.containsAll(List.of("130,221 Music", "screen LocatorBarSettingsScreen", "screen XpBarSettingsScreen")), texts::toString);
        session.closeAll();
        // The click at 450,240 hits the gear, which opens ClientSettingsScreen.
        session.run("key G", "click 450 240");
        assertEquals("ClientSettingsScreen", session.screen());
        texts.addAll(session.frame());
        session.click("Back");
        assertEquals("EmoteSelectHubScreen", session.screen());
        texts.addAll(session.frame());
        // Every text gathered from all the screens above must pass the raw-key check.
        assertEquals(List.of(), texts.stream().filter(line -> RAW_KEY.matcher(line).find()).toList());
        session.run("key ESCAPE");
    }

    @Test
    void gearCyclesThemeAndFontSavedAndEveryMenuUsesThem() throws Exception {
        session.run("key G", "click 450 240");
        // Each click advances a setting one step, and the label shows the value before the click:
        // the theme goes from Dark to Blue, the font from Normal to Shadow to Bold.
        session.click("Menu theme: Dark");
        session.click("Menu font: Normal");
        session.click("Menu font: Shadow");
        assertTrue(session.frame().contains("194,123 Menu theme: Blue"), session.frame().toString());
        String saved = session.config("emoteselect-preferences.json");
        // Theme and font are saved by their enum names.
        assertTrue(saved.contains("\"menuTheme\": \"BLUE\"") && saved.contains("\"menuFont\": \"BOLD\""), saved);

        // Bold draws every text twice, one pixel apart; the colours come from the theme.
        session.click("Back");
        // Bold text shows up as two draws of "Mods", one pixel apart.
        assertTrue(session.frame().containsAll(List.of("228,146 Mods", "229,146 Mods")), session.frame().toString());
        session.click("Mods");
        // The Mods screen draws its muted text in the colour of the Blue theme.
        assertEquals(MenuTheme.BLUE.mutedText(), color("HUD widgets and game tweaks"));
        session.closeAll();

        // Saved: a restarted game loads the preferences again.
        List<String> restarted = session.runFresh("key G", "click 450 240", "frame");
        assertTrue(restarted.containsAll(List.of("194,123 Menu theme: Blue", "197,151 Menu font: Bold", "198,151 Menu font: Bold")),
                restarted.toString());
    }

    private static int color(String text) {
        // Collects the draw calls of one render of the current screen, so a text's colour can be
        // read back.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(480, 270);
        Minecraft.getInstance().gui.screen().extractRenderState(graphics, 0, 0, 0.0F);
        return graphics.texts().stream().filter(drawn -> drawn.text().equals(text)).findFirst().orElseThrow().color();
    }
}
