package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.example.emoteselect.LauncherSession;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.stats.Stats;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 11 to 15 and the pack toggles of 23: the mods menu, HUD widgets, timer, locator bar, statistics, built-in packs. */
class ModsMenuTest {
    @TempDir
    static Path gameDir;
    private static LauncherSession session;

    @BeforeAll
    static void start() throws Exception {
        session = new LauncherSession(gameDir);
    }

    @Test
    void modsMenuOpensEverySettingsScreenAndTogglesEveryWidget() {
        String hud = "HudWidgetSettingsScreen";
        List<String> screens = List.of("Keystrokes", hud, "Timer", hud, "Potion Timer", hud, "Armor HUD", hud, "Now Playing", hud,
                "Locator Bar", "LocatorBarSettingsScreen", "Statistics", "ClientStatisticsScreen", "Hit Color", "HitColorSettingsScreen",
                "XP Bar", "XpBarSettingsScreen", "Block Outline", "BlockOutlineSettingsScreen", "Custom Glint", "CustomGlintScreen",
                "Color Saturation", "ColorSaturationSettingsScreen", "Custom Death Messages", "CustomDeathMessageScreen",
                "Position: Keystrokes", "KeystrokesPositionScreen", "Armor Visibility", "ArmorVisibilityScreen",
                "TNT Optimizer", "TntOptimizerSettingsScreen", "Areas", "TreeAreasScreen", "Music", "TreeMusicScreen");
        for (int i = 0; i < screens.size(); i += 2) {
            openSettings(screens.get(i));
            assertEquals(screens.get(i + 1), session.screen(), screens.get(i));
            session.run("key ESCAPE");
            assertEquals("UiSettingsScreen", session.screen(), screens.get(i));
        }

        for (UiWidget widget : UiWidget.values()) {
            String label = widget.label().substring(0, Math.min(18, widget.label().length()));
            boolean before = EmoteSelectPreferences.isUiWidgetEnabled(widget.id());
            openMods(label);
            session.click(label);
            assertEquals(!before, EmoteSelectPreferences.isUiWidgetEnabled(widget.id()), label);
            session.click(label);
            assertEquals(before, EmoteSelectPreferences.isUiWidgetEnabled(widget.id()), label);
        }
        closeAll();
    }

    @Test
    void widgetToggledInModsMenuIsSavedShownAndPlacedWhereDragged() throws Exception {
        openMods("Keystrokes");
        session.click("Keystrokes");
        closeAll();
        assertTrue(saved().getAsJsonArray("widgets").toString().contains("\"keystrokes\""));
        assertTrue(session.frame().containsAll(List.of("44,89 W", "20,113 A", "20,135 LMB")));

        openSettings("Keystrokes");
        session.click("Free position");
        assertEquals("HudWidgetPositionScreen", session.screen());
        session.run("click 20 90", "drag 120 100", "release 120 100", "key ESCAPE");
        assertEquals("HudWidgetSettingsScreen", session.screen());
        assertEquals(112, saved().get("keystrokesX").getAsInt());
        assertEquals(92, saved().get("keystrokesY").getAsInt());
        closeAll();
        assertTrue(session.frame().contains("144,99 W"));
    }

    @Test
    void locatorBarShowsPlayersOrWaypointsByMode() {
        closeAll();
        session.run("pos 0.5 64 20.5", "key G");
        session.click("Waypoints");
        session.click("Name");
        session.run("type Home", "key ENTER", "key ESCAPE", "pos 0.5 64 0.5", "player Alex 5 64 5");
        // Aus, beide, Spieler, Wegpunkte: Alex steht 6 m entfernt, der Wegpunkt 20 m.
        for (String click : List.of("Locator bar: Off", "Show: Both", "Show: Players", "Locator bar: On")) {
            openSettings("Locator Bar");
            session.click(click);
            closeAll();
            List<String> frame = session.frame();
            boolean on = !click.equals("Locator bar: On");
            assertEquals(on, frame.contains("237,9 S"), click);
            assertEquals(on && !click.equals("Show: Players"), frame.contains("192,33 6m"), click);
            assertEquals(on && !click.equals("Show: Both"), frame.contains("231,26 20m"), click);
        }
    }

    @Test
    void builtInPackFollowsItsWidget() {
        PackRepository packs = Minecraft.getInstance().getResourcePackRepository();
        for (String name : List.of("visual_tool_durability", "re_covered", "kupfertool_oxidierung")) {
            assertTrue(getClass().getResource("/resourcepacks/" + name + "/pack.mcmeta") != null, name);
        }
        assertEquals("Re-Covered", packs.getPack("emoteselect:re_covered").getTitle().getString());
        session.run("tick");
        assertFalse(packs.getSelectedIds().contains("emoteselect:re_covered"));
        openMods("Re-Covered");
        session.click("Re-Covered");
        session.run("tick");
        assertEquals(List.of("emoteselect:re_covered"), List.copyOf(packs.getSelectedIds()));
        session.click("Re-Covered");
        session.run("tick");
        assertTrue(packs.getSelectedIds().isEmpty());
        closeAll();
    }

    @Test
    void timerStartedForADurationCountsDownAndStops() throws Exception {
        openSettings("Timer");
        session.click("Status: Off");
        assertEquals("TimerDurationScreen", session.screen());
        session.run("click 190 135", "key BACKSPACE", "type 0", "click 280 135", "key BACKSPACE", "type 3");
        session.click("Start");
        assertEquals("HudWidgetSettingsScreen", session.screen());
        int first = secondsShown();
        assertTrue(first > 0 && first <= 3);
        Thread.sleep(1100);
        assertTrue(secondsShown() < first);
        Thread.sleep(Math.max(0L, EmoteSelectPreferences.timerEndMillis() - System.currentTimeMillis()) + 100L);
        assertTrue(session.frame().stream().noneMatch(line -> line.contains("Timer: ")));

        // Läuft er, hält der Status-Knopf ihn an.
        session.click("Status: On");
        session.click("Start");
        assertTrue(secondsShown() > 0);
        session.click("Status: On");
        assertTrue(session.frame().stream().noneMatch(line -> line.contains("Timer: ")));
        assertEquals(0L, EmoteSelectPreferences.timerEndMillis());
        closeAll();
    }

    @Test
    void statisticsScreenShowsThePlayersStats() {
        Minecraft.getInstance().player.getStats().setValue(Stats.CUSTOM.get(Stats.DEATHS), 3);
        Minecraft.getInstance().player.getStats().setValue(Stats.CUSTOM.get(Stats.WALK_ONE_CM), 1234);
        openSettings("Statistics");
        assertEquals("ClientStatisticsScreen", session.screen());
        assertTrue(session.frame().containsAll(List.of("123,97 Deaths: 3", "123,113 Player kills: 0", "123,145 Walked: 12m")),
                session.frame().toString());
        session.click("Search");
        session.run("type walk");
        assertTrue(session.frame().containsAll(List.of("123,97 Walked: 12m", "231,220 1/1")));
        closeAll();
    }

    private static int secondsShown() {
        String line = session.frame().stream().filter(text -> text.startsWith("10,9 Timer: 0:")).findFirst().orElseThrow();
        return Integer.parseInt(line.substring(line.length() - 2));
    }

    private static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/emoteselect-preferences.json"))).getAsJsonObject();
    }

    private static void closeAll() {
        for (int i = 0; i < 5 && !session.screen().equals("none"); i++) {
            session.run("key ESCAPE");
        }
    }

    /** Opens the mods menu and scrolls until a row starting with the label is shown. */
    private static void openMods(String label) {
        closeAll();
        session.run("key G");
        session.click("Mods");
        for (int i = 0; i < 60 && rowY(label) < 0; i++) {
            session.run(i < 30 ? "scroll 200 150 1" : "scroll 200 150 -1");
        }
    }

    /** Opens the settings of a row: its "..." button, or the row itself when it has none. */
    private static void openSettings(String label) {
        openMods(label);
        int y = rowY(label);
        if (session.frame().contains("276," + y + " ...")) {
            session.run("click 280 " + (y + 2));
        } else {
            session.click(label);
        }
    }

    private static int rowY(String label) {
        return session.frame().stream().filter(line -> line.startsWith("130,") && line.substring(line.indexOf(' ') + 1).startsWith(label))
                .mapToInt(line -> Integer.parseInt(line.substring(4, line.indexOf(' ')))).findFirst().orElse(-1);
    }
}
