package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.example.emoteselect.LauncherSession;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreferencesLauncherTest {
    // Mods, an den Anfang der Liste (die Position bleibt offen), viermal weiter, "Armor Visibility".
    private static final String[] TO_ARMOR = {"click 230 149", "click 365 120", "click 365 120", "click 365 120", "click 365 120", "click 365 180", "click 365 180", "click 365 180", "click 365 180", "click 140 140"};
    private static final Pattern RAW_KEY = Pattern.compile("\\b[a-z0-9_]+\\.[a-z0-9_.]+\\b");

    @TempDir
    static Path gameDir;
    private static LauncherSession session;

    @BeforeAll
    static void start() throws Exception {
        session = new LauncherSession(gameDir);
    }

    private static void home() {
        while (!session.screen().equals("none")) {
            session.run("key ESCAPE");
        }
        session.run("key G");
    }

    @Test
    void armorSliderIsSavedAndShownAgainAfterARestart() throws Exception {
        home();
        session.run(TO_ARMOR);
        assertEquals("ArmorVisibilityScreen", session.screen());
        session.run("click 240 100", "drag 192 100", "release 192 100");
        assertTrue(session.frame().contains("308,88 25%"));
        assertTrue(Files.readString(gameDir.resolve("config/emoteselect-preferences.json")).contains("\"HEAD\": 0.25"));

        List<String> restarted = LauncherSession.runFresh(gameDir, "key G", String.join("\n", TO_ARMOR), "frame");
        assertTrue(restarted.contains("308,88 25%"), restarted::toString);
        assertTrue(restarted.contains("308,114 100%"));
    }

    @Test
    void screensShowEnglishLabelsNotKeys() {
        List<String> texts = new ArrayList<>();
        for (String hubButton : new String[] {"Emotes & Cosmetics", "Visuals & Graphics", "Waypoints", "Mods"}) {
            home();
            texts.addAll(session.frame());
            session.click(hubButton);
            texts.addAll(session.frame());
        }
        // Mods: an den Anfang, dann seitenweise; auf Seite 1 und 2 die Einstellungen der obersten Zeile (Locator Bar, XP Bar).
        session.run("click 365 120", "click 365 120", "click 365 120", "click 365 120");
        texts.addAll(session.frame());
        for (int page = 1; page <= 3; page++) {
            session.run("click 365 180");
            texts.addAll(session.frame());
            if (page < 3) {
                session.run("click 278 84");
                texts.addAll(session.frame());
                session.run("key ESCAPE");
            }
        }
        assertTrue(texts.contains("130,81 XP Bar") && texts.contains("130,221 Position: Keystrokes"), texts::toString);
        assertTrue(texts.contains("screen XpBarSettingsScreen") && texts.contains("screen LocatorBarSettingsScreen"), texts::toString);
        assertEquals(List.of(), texts.stream().filter(line -> RAW_KEY.matcher(line).find()).toList());
    }
}
