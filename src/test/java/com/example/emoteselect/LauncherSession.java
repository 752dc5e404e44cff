package com.example.emoteselect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Drives the launcher in-process, as a user types its commands; collects what it prints. As a test class's
 * {@code @RegisterExtension} it starts the launcher on a new game directory before the tests, and deletes it after them.
 */
public final class LauncherSession implements BeforeAllCallback, AfterAllCallback {
    private Path gameDirectory;
    private Main launcher;
    private List<String> lastFrame = List.of();

    @Override
    public void beforeAll(ExtensionContext context) throws Exception {
        this.gameDirectory = Files.createTempDirectory("emoteselect-game");
        // The in-process launcher runs in a new temporary game directory, so no state carries over
        // between test classes.
        this.launcher = Main.start(this.gameDirectory.toFile(), "New World", "Steve");
    }

    @Override
    public void afterAll(ExtensionContext context) throws IOException {
        try (Stream<Path> files = Files.walk(this.gameDirectory)) {
            // Reverse order deletes children before their parent directories. Failed deletes are
            // ignored.
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        }
    }

    /** Starts the launcher in a new JVM on the same game directory, as a restarted game, feeds it the commands and returns what it printed. */
    public List<String> runFresh(String... commands) throws IOException, InterruptedException {
        return runFreshIn("New World", commands);
    }

    /** As runFresh, in another world folder of the same game directory. */
    public List<String> runFreshIn(String world, String... commands) throws IOException, InterruptedException {
        // Same JVM binary and classpath as the test. Stderr is merged into the printed lines.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Main.class.getName(), "--gameDir", this.gameDirectory.toString(),
                "--world", world)
                .redirectErrorStream(true).start();
        try (Writer input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            // The trailing quit ends the child's session; closing the writer also sends end of
            // input.
            input.write(String.join("\n", commands) + "\nquit\n");
        }
        // Output is read fully before waitFor, so the child cannot block on a full pipe.
        List<String> printed = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines().toList();
        process.waitFor();
        return printed;
    }

    /** The text of a file under the game directory's config/. */
    public String config(String file) throws IOException {
        return Files.readString(this.gameDirectory.resolve("config").resolve(file));
    }

    /** Runs the commands and returns the lines they printed. */
    public List<String> run(String... commands) {
        PrintStream original = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is global, so output from any thread during the commands is captured too.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String command : commands) {
                this.launcher.execute(command);
            }
        } finally {
            // Restored even when a command throws.
            System.setOut(original);
        }
        return printed.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /** Draws a frame: the open screen's class, then "x,y text" for each text. */
    public List<String> frame() {
        this.lastFrame = this.launcher.frame();
        return this.lastFrame;
    }

    public String screen() {
        // The first frame line is "screen " followed by the name.
        return frame().get(0).substring("screen ".length());
    }

    /** Whether a frame draws the text (as a whole). */
    public boolean shows(String text) {
        return frame().stream().anyMatch(line -> line.endsWith(" " + text));
    }

    /** Clicks a little right of and below the start of a text of the current frame (see clickOn). */
    public List<String> click(String text) {
        return run(clickOn(text, 2));
    }

    /**
     * The command that clicks {@code right} pixels right of and 3 below the start of the first text of the current frame that is
     * the given text, or else of the first that starts with it: to run, or to repeat after a restart.
     */
    public String clickOn(String text, int right) {
        // Skips the screen line; frame() has just set lastFrame, so both refer to the same frame.
        List<String> lines = frame().subList(1, this.lastFrame.size());
        // An exact match wins over a prefix match.
        String line = lines.stream().filter(drawn -> drawn.substring(drawn.indexOf(' ') + 1).equals(text)).findFirst()
                .or(() -> lines.stream().filter(drawn -> drawn.substring(drawn.indexOf(' ') + 1).startsWith(text)).findFirst())
                .orElseThrow(() -> new AssertionError("No text \"" + text + "\" in " + this.lastFrame));
        String[] at = line.substring(0, line.indexOf(' ')).split(",");
        return "click " + (Integer.parseInt(at[0]) + right) + " " + (Integer.parseInt(at[1]) + 3);
    }

    /** Presses Escape until no screen is open. */
    public void closeAll() {
        // At most 8 presses, so a screen that never closes cannot loop forever.
        for (int i = 0; i < 8 && !screen().equals("none"); i++) {
            run("key ESCAPE");
        }
    }

    /** Opens hub > Mods and scrolls the list from its top to the first row that starts with the label; returns the row's y. */
    public int openMods(String label) {
        closeAll();
        run("key G");
        click("Mods");
        // 30 wheel-ups over the panel reach the top from any offset.
        run(Collections.nCopies(30, "scroll 200 150 1").toArray(String[]::new));
        for (int i = 0; i < 30; i++) {
            for (String line : frame()) {
                // Only texts drawn at x 130 are taken, where this launcher draws the row labels;
                // "130," is 4 characters.
                if (line.startsWith("130,") && line.substring(line.indexOf(' ') + 1).startsWith(label)) {
                    return Integer.parseInt(line.substring(4, line.indexOf(' ')));
                }
            }
            run("scroll 200 150 -1");
        }
        throw new AssertionError("No row " + label + " in Mods");
    }

    /** Opens the settings of a row in Mods: its "..." button, or the row itself when it has none. */
    public void openModSettings(String label) {
        int y = openMods(label);
        // The "..." text is drawn on the same line as the label, at x 276. Clicking at 280 hits
        // the button; otherwise 132 hits the row's card.
        run("click " + (this.lastFrame.contains("276," + y + " ...") ? 280 : 132) + " " + (y + 3));
    }
}
