/*
 * Drives a server launched as a separate JVM through its console and checks the admin command
 * replies in the order each reply is awaited. Two tests run two launches on one world, so what the
 * first launch writes, including the server config file, must be read back by the second. The
 * other tests cover play-time counting, clamping of config values, the super set's dependence on
 * other mods and the login verification run.
 */
package de.sylaria.dmzrealtime;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The admin commands, run from the console of a started server as an admin would. */
class ConsoleTest {
    /**
     * JUnit gives each test a fresh directory, so worlds never carry over between tests, while
     * both launches within one test share it.
     */
    @TempDir
    Path world;

    @Test
    void commandsAndTheirStateSurviveARestart() throws Exception {
        try (ServerProcess server = ServerProcess.start(world)) {
            // With no player named, console reads fail in personal mode. After login Steve, 90m
            // reads back as 1h 30m, the duration may also come before the player name, and a
            // missing duration is refused. Steve, who lacks admin rights, gets an unknown-command
            // reply. Switching to shared scope keeps Steve's 1h 30m as the shared earth cooldown.
            server.send("dragonball cooldown get earth").await("Personal mode: console must specify an online player.")
                    .send("login Steve", "dragonball cooldown set earth Steve 90m").await("Earth Dragon Ball cooldown for Steve set to 90m.")
                    .send("dragonball cooldown get earth Steve").await("Earth Dragon Balls for Steve: Cooldown remaining: 1h 30m.")
                    .send("dragonball cooldown set namek 2h Steve").await("Namekian Dragon Ball cooldown for Steve set to 2h.")
                    .send("dragonball cooldown set earth Steve").await("Invalid duration. Examples: 5m, 2h, 1d12h.")
                    .send("as Steve dragonball scope").await("[Steve] Unknown or incomplete command")
                    .send("dragonball duration set namek 36h", "dragonball duration get namek").await("Namekian Dragon Ball default cooldown: 36h.")
                    .send("dragonball scope shared").await("Dragon Ball mode: SHARED / REALTIME. Remaining cooldowns preserved.")
                    .send("dragonball cooldown get earth").await("Earth Dragon Balls: Cooldown remaining: 1h 30m.")
                    .send("dragonball timemode playtime").await("Dragon Ball mode: SHARED / PLAYTIME. Remaining cooldowns preserved.");
        }
        // The first launch must have written the config file, since the second launch reads the
        // scope, the time mode and the 36h namek duration back from this world.
        assertTrue(Files.exists(world.resolve("serverconfig/dmzrealtime-server.toml")));
        try (ServerProcess server = ServerProcess.start(world)) {
            // After the restart the shared 1h 30m is still there, the dbcooldown alias takes the
            // same subcommands, and a full reset leaves earth ready.
            server.send("dragonball scope").await("Scope: SHARED")
                    .send("dragonball timemode").await("Time mode: PLAYTIME")
                    .send("dragonball duration get namek").await("Namekian Dragon Ball default cooldown: 36h.")
                    .send("dragonball cooldown get earth").await("Earth Dragon Balls: Cooldown remaining: 1h 30m.")
                    .send("dbcooldown cooldown reset all").await("All Dragon Ball cooldowns have been reset.")
                    .send("dragonball cooldown get earth").await("Earth Dragon Balls are ready.")
                    .send("dragonball cooldown reset super all").await("All stored Super Dragon Ball cooldowns have been reset (1 players).");
        }
    }

    @Test
    void playTimeCountsOnlyWhilePlayersAreOnline() throws Exception {
        try (ServerProcess server = ServerProcess.start(world)) {
            server.send("dragonball scope shared", "dragonball timemode playtime", "dragonball cooldown set earth 2s").await("Earth Dragon Ball cooldown set to 2s.");
            // Nobody is online yet, so in play-time mode 2.5 s of wall time must leave the 2s
            // cooldown untouched.
            Thread.sleep(2_500);
            server.send("dragonball cooldown get earth").await("Earth Dragon Balls: Cooldown remaining: 2s.")
                    .send("login Steve").await("Steve joined the game");
            // Steve is online now, so the same wait runs the 2s out.
            Thread.sleep(2_500);
            server.send("dragonball cooldown get earth").await("Earth Dragon Balls are ready.");
        }
    }

    @Test
    void configFileSetsTheDefaults() throws Exception {
        Files.createDirectories(world.resolve("serverconfig"));
        // 87601 hours is one hour past the 3650-day limit (87,600 h), so namek must show 48h
        // instead. Super is absent from the file and shows 72h.
        Files.writeString(world.resolve("serverconfig/dmzrealtime-server.toml"), "earthCooldownHours = 2\nnamekCooldownHours = 87601\n");
        try (ServerProcess server = ServerProcess.start(world)) {
            server.send("dragonball duration get earth").await("Earth Dragon Ball default cooldown: 2h.")
                    .send("dragonball duration get namek").await("Namekian Dragon Ball default cooldown: 48h.")
                    .send("dragonball duration get super").await("Super Dragon Ball default cooldown: 72h.");
        }
    }

    @Test
    void superNeedsNoeaBossesOrDragonMineZPlus() throws Exception {
        // With host.mods naming only dragonminez, the super commands report the missing mods,
        // while the earth set and the reset-all command still work for Steve.
        try (ServerProcess server = ServerProcess.start(world, "-Dhost.mods=dragonminez")) {
            server.send("dragonball duration get super").await("Neither Noea nor DragonMineZ Plus is installed.")
                    .send("login Steve", "dragonball cooldown set earth Steve 5m", "dragonball cooldown reset all Steve").await("All Dragon Ball cooldowns have been reset for Steve.")
                    .send("dragonball cooldown get earth Steve").await("Earth Dragon Balls for Steve are ready.");
        }
        // On the same world with dmzplus added, 3d is accepted and reported as 72h.
        try (ServerProcess server = ServerProcess.start(world, "-Dhost.mods=dragonminez,dmzplus")) {
            server.send("dragonball duration set super 3d").await("Super Dragon Ball default cooldown changed to 72h.");
        }
    }

    @Test
    void loginVerificationPassesOnServerAndNetwork() throws Exception {
        // Runs with both login properties set. The network pass line is awaited only after all
        // seven commands have been sent as AddonTest, the last of them carrying the invalid
        // duration abc.
        try (ServerProcess server = ServerProcess.start(world, "-Ddmz.login.verify=true", "-Ddmz.login.fixture=true")) {
            server.send("login AddonTest").await("[AddonTest] DMZ LOGIN SERVER COMMANDS PASS");
            for (String command : new String[]{"dragonball cooldown set earth 5m", "dragonball cooldown set namek 2h", "dragonball cooldown set super 72h",
                    "dragonball duration set earth 24h", "dragonball duration set namek 48h", "dragonball duration set super 72h", "dragonball duration set earth abc"}) {
                server.send("as AddonTest " + command);
            }
            server.await("[AddonTest] DMZ LOGIN NETWORK COMMANDS PASS");
        }
    }
}
