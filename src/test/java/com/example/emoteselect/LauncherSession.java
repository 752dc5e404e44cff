package com.example.emoteselect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

/** Drives the launcher in-process, as a user types its commands; collects what it prints. */
public final class LauncherSession {
    private final Main launcher;
    private List<String> lastFrame = List.of();

    public LauncherSession(Path gameDirectory) throws ReflectiveOperationException {
        this.launcher = Main.start(gameDirectory.toFile(), "Steve");
    }

    /** Starts the launcher in a new JVM, as a restarted game, feeds it the commands and returns what it printed. */
    public static List<String> runFresh(Path gameDirectory, String... commands) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Main.class.getName(), "--gameDir", gameDirectory.toString())
                .redirectErrorStream(true).start();
        try (Writer input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            input.write(String.join("\n", commands) + "\nquit\n");
        }
        List<String> printed = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines().toList();
        process.waitFor();
        return printed;
    }

    /** Runs the commands and returns the lines they printed. */
    public List<String> run(String... commands) {
        PrintStream original = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String command : commands) {
                this.launcher.execute(command);
            }
        } finally {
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
        return frame().get(0).substring("screen ".length());
    }

    /** Clicks a little right of and below the start of the first text of the current frame that starts with the given text. */
    public List<String> click(String text) {
        for (String line : frame()) {
            int space = line.indexOf(' ');
            if (!line.startsWith("screen ") && line.substring(space + 1).startsWith(text)) {
                String[] at = line.substring(0, space).split(",");
                return run("click " + (Integer.parseInt(at[0]) + 2) + " " + (Integer.parseInt(at[1]) + 3));
            }
        }
        throw new AssertionError("No text \"" + text + "\" in " + this.lastFrame);
    }
}
