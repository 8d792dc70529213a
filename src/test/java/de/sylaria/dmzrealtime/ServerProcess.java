/*
 * Launches the server as a separate JVM, writes commands to its stdin and reads its merged stdout
 * and stderr into a queue on a daemon thread. await consumes that queue in order, so each expected
 * line must come after the previous one, and lines skipped while waiting are gone for later
 * awaits. close stops the process and fails the test unless "Stopped the server" appeared at any
 * point.
 */
package de.sylaria.dmzrealtime;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in server started as the README starts it, in a JVM of its own, driven through its
 * console.
 */
final class ServerProcess implements AutoCloseable {
    private final Process process;
    private final PrintWriter console;
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    /**
     * Holds every line taken or drained so far, for failure messages and for the clean-stop check.
     */
    private final StringBuilder seen = new StringBuilder();
    private final Thread reader;

    private ServerProcess(Process process) {
        this.process = process;
        this.console = new PrintWriter(process.getOutputStream(), true);
        // The reader ends when the process closes its output. It runs as a daemon so it never
        // holds up the test JVM.
        this.reader = new Thread(() -> new BufferedReader(new InputStreamReader(process.getInputStream())).lines().forEach(lines::add));
        reader.setDaemon(true);
        reader.start();
    }

    static ServerProcess start(Path world, String... options) throws IOException {
        // Uses the same java binary and classpath as the tests. The options come before the main
        // class so they act as JVM system properties, and the world path is the program argument.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.system.class.loader=net.minecraftforge.bootstrap.LaunchLoader", "-Xshare:off", "-cp", System.getProperty("java.class.path")));
        command.addAll(List.of(options));
        command.addAll(List.of("net.minecraft.server.Main", world.toString()));
        return new ServerProcess(new ProcessBuilder(command).redirectErrorStream(true).start());
    }

    ServerProcess send(String... commands) {
        for (String command : commands) console.println(command);
        return this;
    }

    /** Waits for the next output line that contains the text. */
    ServerProcess await(String text) throws InterruptedException {
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(60); System.nanoTime() < end; ) {
            String line = lines.poll(100, TimeUnit.MILLISECONDS);
            if (line == null) continue;
            seen.append(line).append('\n');
            if (line.contains(text)) return this;
        }
        // fail throws, so this return never completes. The 60 s deadline covers the whole wait,
        // not each line.
        return fail("No line with \"" + text + "\" in:\n" + seen);
    }

    /** Stops the server, unless it stopped by itself, and waits until it has. */
    @Override
    public void close() throws InterruptedException {
        if (process.isAlive()) send("stop");
        if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
        reader.join(10_000);
        // Lines not yet awaited are added, so the stop check also sees output produced during
        // shutdown.
        lines.forEach(line -> seen.append(line).append('\n'));
        if (seen.indexOf("Stopped the server") < 0) fail("The server did not stop cleanly:\n" + seen);
    }
}
