/*
 * Covers the Mods menu end to end through the launcher. It opens each settings screen, then checks
 * HUD widgets that are toggled, saved and dragged, the locator bar's modes and dragging, damage
 * numbers, and a built-in resource pack applied on tick. It also checks the countdown timer and
 * the statistics screen with its search. Saved state is checked by parsing
 * emoteselect-preferences.json. Screen positions are checked against the "x,y text" lines of a
 * frame.
 */
package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.emoteselect.LauncherSession;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.repository.PackRepository;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** The mods menu, HUD widgets, timer, locator bar, statistics, damage numbers, built-in packs. */
class ModsMenuTest {
    @RegisterExtension
    static final LauncherSession session = new LauncherSession();

    @Test
    void modsMenuOpensEverySettingsScreen() {
        String hud = "HudWidgetSettingsScreen";
        // Pairs of row label and expected screen; the five HUD widgets all share
        // HudWidgetSettingsScreen.
        List<String> screens = List.of("Keystrokes", hud, "Timer", hud, "Potion Timer", hud, "Armor HUD", hud, "Now Playing", hud,
                "Locator Bar", "LocatorBarSettingsScreen", "Statistics", "ClientStatisticsScreen", "Hit Color", "HitColorSettingsScreen",
                "XP Bar", "XpBarSettingsScreen", "Block Outline", "BlockOutlineSettingsScreen", "Custom Glint", "CustomGlintScreen",
                "Color Saturation", "ColorSaturationSettingsScreen", "Custom Death Messages", "CustomDeathMessageScreen",
                "Position: Keystrokes", "KeystrokesPositionScreen", "Armor Visibility", "ArmorVisibilityScreen",
                "TNT Optimizer", "TntOptimizerSettingsScreen", "Areas", "TreeAreasScreen", "Music", "TreeMusicScreen");
        for (int i = 0; i < screens.size(); i += 2) {
            session.openModSettings(screens.get(i));
            assertEquals(screens.get(i + 1), session.screen(), screens.get(i));
            // Escape must return to UiSettingsScreen, the Mods list, before the next row is
            // opened.
            session.run("key ESCAPE");
            assertEquals("UiSettingsScreen", session.screen(), screens.get(i));
        }
        session.closeAll();
    }

    @Test
    void widgetToggledInModsMenuIsSavedShownAndPlacedWhereDragged() throws Exception {
        session.openMods("Keystrokes");
        session.click("Keystrokes");
        session.click("Armor HUD");
        session.closeAll();
        assertTrue(saved().getAsJsonArray("widgets").toString().contains("\"keystrokes\""));
        // Equipping a helmet gives the Armor HUD something to draw next to the keystrokes.
        session.run("equip head minecraft:iron_helmet 40");
        assertTrue(session.frame().containsAll(List.of("44,89 W", "20,113 A", "20,135 LMB", "27,11 125/165")), session.frame()::toString);

        session.openModSettings("Keystrokes");
        session.click("Free position");
        assertEquals("HudWidgetPositionScreen", session.screen());
        // Dragging from 20,90 to 120,100 moves the widget by 100 across and 10 down.
        session.run("click 20 90", "drag 120 100", "release 120 100", "key ESCAPE");
        assertEquals("HudWidgetSettingsScreen", session.screen());
        // The same 100,10 shift appears in the saved position and, below, in W moving from 44,89
        // to 144,99.
        assertEquals(112, saved().get("keystrokesX").getAsInt());
        assertEquals(92, saved().get("keystrokesY").getAsInt());
        session.closeAll();
        assertTrue(session.frame().contains("144,99 W"));
    }

    @Test
    void locatorBarShowsPlayersOrWaypointsByModeWhereDragged() throws Exception {
        session.closeAll();
        session.run("pos 0.5 64 20.5", "key G");
        session.click("Waypoints");
        session.click("Name");
        // A waypoint named Home is set at z 20.5, and the player then moves to z 0.5, 20 m away;
        // Alex at 5,64,5 is about 6.4 m away, shown as 6m.
        session.run("type Home", "key ENTER", "key ESCAPE", "pos 0.5 64 0.5", "player Alex 5 64 5");
        // Off, both, players, waypoints: Alex stands 6 m away, the waypoint 20 m.
        for (String click : List.of("Locator bar: Off", "Show: Both", "Show: Players", "Locator bar: On")) {
            // Each click advances one setting; the label names the state before the click. The
            // sequence is: off to on showing both, both to players, players to waypoints, and
            // finally on to off.
            session.openModSettings("Locator Bar");
            session.click(click);
            session.closeAll();
            List<String> frame = session.frame();
            // The bar, marked by its S, is on after the first three clicks and off after the last.
            boolean on = !click.equals("Locator bar: On");
            assertEquals(on, frame.contains("237,9 S"), click);
            // Alex's 6m marker is missing only in the waypoints-only mode, which follows the
            // "Show: Players" click.
            assertEquals(on && !click.equals("Show: Players"), frame.contains("192,33 6m"), click);
            // The waypoint's 20m marker is missing only in the players-only mode, which follows
            // the "Show: Both" click.
            assertEquals(on && !click.equals("Show: Both"), frame.contains("231,26 20m"), click);
        }

        // The first drag on a fresh game directory is kept and saved
        session.openModSettings("Locator Bar");
        session.click("Free position");
        session.run("click 240 10", "drag 240 100");
        // While the mouse is still held, the S has already moved 90 down, from 237,9 to 237,99.
        assertTrue(session.frame().contains("237,99 S"), session.frame()::toString);
        session.run("release 240 100", "key ESCAPE");
        assertEquals(95, saved().getAsJsonObject("layouts").getAsJsonObject("locator_bar").get("y").getAsInt());
        session.closeAll();
    }

    @Test
    void damageNumbersAndBuiltInPacksFollowTheirWidgets() {
        session.openMods("Damage Numbers");
        session.click("Damage Numbers");
        session.closeAll();
        // Alex is spawned and hurt by 4, which the damage number shows as 2.0 hearts.
        session.run("player Alex 2 64 0", "hurt Alex 4");
        assertTrue(session.frame().contains("world 2.0♥"), session.frame()::toString);

        PackRepository packs = Minecraft.getInstance().getResourcePackRepository();
        // Pack selection is applied on a tick, so a tick runs before each check.
        session.run("tick");
        assertFalse(packs.getSelectedIds().contains("emoteselect:re_covered"));
        session.openMods("Re-Covered");
        session.click("Re-Covered");
        session.run("tick");
        // Enabling Re-Covered selects exactly that one pack, and the second click removes it
        // again.
        assertEquals(List.of("emoteselect:re_covered"), List.copyOf(packs.getSelectedIds()));
        session.click("Re-Covered");
        session.run("tick");
        assertTrue(packs.getSelectedIds().isEmpty());
        session.closeAll();
    }

    @Test
    void timerStartedForADurationCountsDownAboveThePotionsAndStops() throws Exception {
        String potions = "effect.minecraft.blindness 1:00";
        EmoteSelectPreferences.toggleUiWidget(UiWidget.POTIONS.id());
        session.openModSettings("Timer");
        session.run("effect minecraft:blindness 60");
        session.click("Status: Off");
        assertEquals("TimerDurationScreen", session.screen());
        // The two duration fields are cleared and set to 1 and 5, which the timer shows as 1:05.
        session.run("click 190 135", "key BACKSPACE", "type 1", "click 280 135", "key BACKSPACE", "type 5");
        session.click("Start");
        // Start returns to the widget settings. The running timer takes the top of its corner at
        // 10,9 and pushes the potions down to 10,24.
        assertEquals("HudWidgetSettingsScreen", session.screen());
        // The running timer stands at the top of its corner, the potions under it.
        assertTrue(session.frame().containsAll(List.of("10,9 Timer: 1:05", "10,24 " + potions)), session.frame().toString());

        // While it runs, the status button stops it.
        session.click("Status: On");
        assertTrue(session.frame().contains("10,9 " + potions), session.frame().toString());
        assertTrue(session.frame().stream().noneMatch(line -> line.contains("Timer: ")));
        // Stopping clears the end time to 0 and switches the timer widget off.
        assertEquals(0L, EmoteSelectPreferences.timerEndMillis());
        assertFalse(EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.TIMER.id()));

        // 0:00 runs for one second; then the timer ends by itself and the potions move up again.
        session.click("Status: Off");
        // Both fields are left empty, giving 0:00, which still runs for one second.
        session.run("click 190 135", "key BACKSPACE", "click 280 135", "key BACKSPACE");
        session.click("Start");
        assertTrue(session.frame().contains("10,9 Timer: 0:01"), session.frame().toString());
        // Sleeps until the saved end time plus a 50 ms margin; Math.max keeps the sleep from going
        // negative if the end has already passed.
        Thread.sleep(Math.max(0L, EmoteSelectPreferences.timerEndMillis() - System.currentTimeMillis()) + 50L);
        assertTrue(session.frame().contains("10,9 " + potions), session.frame().toString());
        assertTrue(session.frame().stream().noneMatch(line -> line.contains("Timer: ")));
        EmoteSelectPreferences.toggleUiWidget(UiWidget.POTIONS.id());
        session.closeAll();
    }

    @Test
    void statisticsScreenShowsThePlayersStats() {
        session.openModSettings("Statistics");
        assertEquals("ClientStatisticsScreen", session.screen());
        // award_stats carries name|value pairs: 3 deaths, and 1234 cm walked, shown as 12m.
        session.run("recv minecraft:award_stats minecraft:deaths|3|minecraft:walk_one_cm|1234");
        assertTrue(session.frame().containsAll(List.of("123,97 Deaths: 3", "123,113 Player kills: 0", "123,145 Walked: 12m")),
                session.frame().toString());
        session.click("Search");
        session.run("type walk");
        // Searching "walk" leaves one match, so Walked moves to the first row and the counter
        // reads 1/1.
        assertTrue(session.frame().containsAll(List.of("123,97 Walked: 12m", "231,220 1/1")));
        session.closeAll();
    }

    private static JsonObject saved() throws Exception {
        // Re-reads and parses the preferences file on each call, so each check sees the latest
        // save.
        return JsonParser.parseString(session.config("emoteselect-preferences.json")).getAsJsonObject();
    }
}
