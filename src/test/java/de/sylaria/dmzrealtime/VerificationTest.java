/*
 * Starts the server with the mod's verification properties and waits for its own PASS lines. The
 * restart tests run twice on one world, with the second launch checking what the first one saved.
 */
package de.sylaria.dmzrealtime;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's own in-game verification runs, each started by its system property. */
class VerificationTest {
    @TempDir
    Path world;

    @Test
    void runtimeChecksPassAndSurviveARestart() throws Exception {
        try (ServerProcess server = ServerProcess.start(world, "-Ddmzrealtime.verify=true")) {
            // The run ends by stopping the server itself, and close sends stop only if the process
            // is still alive.
            server.await("ALL RUNTIME CHECKS PASSED (dedicated)").await("Stopped the server");
        }
        try (ServerProcess server = ServerProcess.start(world, "-Ddmzrealtime.verify=true", "-Ddmzrealtime.verifyRestart=true")) {
            server.await("PASS Earth timestamp survives actual server restart").await("ALL RUNTIME CHECKS PASSED (dedicated)");
        }
    }

    @Test
    void adminCommandChecksPassAndSurviveARestart() throws Exception {
        try (ServerProcess server = ServerProcess.start(world, "-Ddmzrealtime.verify=true", "-Ddmzrealtime.verifyCommands=true")) {
            server.await("PASS ADMIN earth/namek/super/all completion").await("ALL RUNTIME CHECKS PASSED (dedicated)");
        }
        // The second launch adds both restart properties and waits for the earth 1h command check,
        // then for the overall pass line.
        try (ServerProcess server = ServerProcess.start(world, "-Ddmzrealtime.verify=true", "-Ddmzrealtime.verifyRestart=true",
                "-Ddmzrealtime.verifyCommands=true", "-Ddmzrealtime.verifyCommandRestart=true")) {
            server.await("PASS ADMIN dragonball cooldown set earth 1h").await("ALL RUNTIME CHECKS PASSED (dedicated)");
        }
    }

    @Test
    void masterChecksPass() throws Exception {
        // A single launch, in which only the summary line of the master checks is awaited.
        try (ServerProcess server = ServerProcess.start(world, "-Ddmz.master.verify=true")) {
            server.await("ALL COOLDOWN MASTER CHECKS PASSED");
        }
    }
}
