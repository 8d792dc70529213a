/*
 * Runs the server-side checks of the dragonball cooldown and duration commands and stops at the
 * first AssertionError. With the system property dmzrealtime.verifyCommandRestart it only checks
 * what must survive a server restart, then sets Earth to one hour. Otherwise it walks through
 * permission denial, default changes, an OP reset, a real wish, invalid durations, per-player
 * Super scope and tab completion. The normal pass ends by setting Namek to two hours and Earth to
 * five minutes, and the restart pass expects to find that Earth deadline partly elapsed.
 */
package de.sylaria.dmzrealtime.verification;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.sylaria.dmzrealtime.core.BallSet;
import de.sylaria.dmzrealtime.core.CooldownData;
import de.sylaria.dmzrealtime.core.Cooldowns;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.fml.ModList;

import org.slf4j.LoggerFactory;

final class AdminCommandVerification {
    /**
     * Throws on failure so later steps never run; each passing check is logged with its label.
     */
    private static void check(boolean value, String label) {
        if (!value) throw new AssertionError(label);
        LoggerFactory.getLogger("DMZRealtimeTest").info("PASS ADMIN {}", label);
    }

    /**
     * A command passes only when dispatch returns 1; a thrown CommandSyntaxException propagates
     * out of run.
     */
    private static void command(MinecraftServer server, CommandSourceStack source,
            String command) throws Exception {
        check(server.m_129892_().m_82094_().execute(command, source) == 1, command);
    }

    static void run(MinecraftServer server, ServerPlayer player) throws Exception {
        // Sources derived from this one with m_81329_ carry a player, so per-player commands
        // without a target act on that player; the same call with 0 instead of 2 gives the non-OP
        // source used below.
        var console = server.m_129893_().m_81325_(2);
        boolean noea = ModList.get().isLoaded("noeabosses");

        if (Boolean.getBoolean("dmzrealtime.verifyCommandRestart")) {
            // 12 h is 43,200,000 ms; the 72 h Super default is checked only when Noea Bosses is
            // loaded.
            check(Cooldowns.duration(server, BallSet.EARTH) == 12L * 60 * 60 * 1000, "12h default survives actual restart");
            if (noea) check(Cooldowns.duration(server, BallSet.SUPER) == 72L * 60 * 60 * 1000, "72h default survives actual restart");
            var left = Cooldowns.remaining(player, BallSet.EARTH);
            // Five minutes is 300,000 ms, so a positive value below it shows the deadline was kept
            // and time passed while the server was stopped.
            check(left > 0 && left < 5 * 60_000, "manual five-minute deadline persisted and elapsed offline: " + left + "ms");
            if (Boolean.getBoolean("dmzrealtime.verifyTwoMinutes")) {
                // After about two minutes offline, roughly 180,000 ms of the 300,000 remain; the
                // window from 90,000 to 190,000 allows for startup time.
                check(left > 90_000 && left < 190_000, "about three minutes remain after two minutes stopped");
            }
            command(server, console.m_81329_(player), "dragonball cooldown get earth");
            command(server, console.m_81329_(player), "dragonball cooldown set earth 1h");
            return;
        }

        command(server, console.m_81329_(player), "dragonball cooldown get earth");
        command(server, console, "dragonball duration get namek");
        // Snapshot of the stored Earth deadline; each denied command must leave it unchanged.
        var before = CooldownData.get(server).deadline(BallSet.EARTH.key);
        for (var cmd : new String[]{"dragonball cooldown reset earth", "dbcooldown cooldown reset earth", "dragonball duration set earth 5m"}) {
            try {
                // Executed at level 0; the AssertionError below is not a CommandSyntaxException,
                // so it escapes the catch when a command is accepted.
                server.m_129892_().m_82094_().execute(cmd, console.m_81325_(0));
                throw new AssertionError("non-OP accepted");
            } catch (CommandSyntaxException expected) {
                check(CooldownData.get(server).deadline(BallSet.EARTH.key) == before, "non-OP denied: " + cmd);
            }
        }

        command(server, console, "dragonball duration set earth 12h");
        // Changing the default duration must not move a deadline that is already running.
        check(CooldownData.get(server).deadline(BallSet.EARTH.key) == before, "default change preserves current deadline");
        command(server, player.m_20203_().m_81325_(2), "dbcooldown cooldown reset earth");
        check(Cooldowns.remaining(player, BallSet.EARTH) == 0, "OP reset makes Earth ready");
        RuntimeVerification.normalSummon(player, BallSet.EARTH);
        RuntimeVerification.wish(player, "shenron", true);
        // 43,190,000 ms is 12 h minus 10 s of slack.
        check(Cooldowns.remaining(player, BallSet.EARTH) > 43190000,
                "real new Earth wish uses 12h override");

        // Negative, non-numeric, overflowing and over-large values must each be rejected before
        // any data changes.
        for (var bad : new String[]{"-5m", "junk", "999999999999999999999d", "3651d"}) {
            var saved = CooldownData.get(server).deadline(BallSet.EARTH.key);
            try {
                server.m_129892_().m_82094_().execute("dragonball cooldown set earth " + bad, console);
                throw new AssertionError("invalid duration accepted");
            } catch (CommandSyntaxException expected) {
                check(CooldownData.get(server).deadline(BallSet.EARTH.key) == saved,
                        "invalid input leaves data unchanged: " + bad);
            }
        }

        command(server, console.m_81329_(player), "dragonball cooldown set earth 5m");
        // 299,000 ms is five minutes less one second of slack.
        check(Cooldowns.remaining(player, BallSet.EARTH) > 299000, "manual five-minute deadline");
        check(Cooldowns.duration(server, BallSet.EARTH) == 43_200_000, "manual deadline preserves default");

        // Without Noea Bosses and DragonMineZ Plus, Super commands must fail with a readable message.
        if (!noea && !ModList.get().isLoaded("dmzplus")) {
            try {
                server.m_129892_().m_82094_().execute("dragonball cooldown get super", console);
                throw new AssertionError("Noea absent accepted");
            } catch (CommandSyntaxException expected) {
                check(expected.getMessage().contains("Neither Noea nor DragonMineZ Plus is installed."), "friendly missing-Noea feedback");
            }
        } else if (noea) {
            // A fake player with a fixed UUID gives a second, distinct player for the target-scope
            // checks.
            var other = FakePlayerFactory.get(player.m_284548_(), new GameProfile(
                    UUID.fromString("00000000-0000-0000-0000-000000000222"), "CooldownOther"));
            command(server, console.m_81329_(other), "dragonball cooldown set super 30m @s");
            // 1,799,000 ms is thirty minutes less one second.
            check(Cooldowns.remaining(other, BallSet.SUPER) > 1799000, "online target scope");
            command(server, console.m_81329_(player), "dragonball cooldown reset all");
            check(Cooldowns.remaining(other, BallSet.SUPER) > 0, "console reset all preserves player Super");
            // Run from the player's own source at level 2, so reset all clears only that player's
            // Super.
            command(server, player.m_20203_().m_81325_(2), "dragonball cooldown reset all");
            check(Cooldowns.remaining(player, BallSet.SUPER) == 0 && Cooldowns.remaining(other, BallSet.SUPER) > 0,
                    "self reset all preserves other player");
            command(server, console.m_81329_(other), "dragonball cooldown reset all @s");
            check(Cooldowns.remaining(other, BallSet.SUPER) == 0, "targeted reset all");
            try {
                // This source carries no player and names no target, so the command must be
                // refused.
                server.m_129892_().m_82094_().execute("dragonball cooldown get super", console);
                throw new AssertionError("console missing target accepted");
            } catch (CommandSyntaxException expected) {
                check(expected.getMessage().contains("console must specify"), "console target required");
            }
            command(server, console, "dragonball cooldown reset super all");
            command(server, console, "dragonball duration set super 72h");
            RuntimeVerification.noea(player, false);
            // 259,190,000 ms is 72 h (259,200,000 ms) minus 10 s.
            check(Cooldowns.remaining(player, BallSet.SUPER) > 259190000,
                    "real Super wish uses 72h override");
        }

        var parse = server.m_129892_().m_82094_().parse("dragonball cooldown reset ", console);
        // Exactly four suggestions must follow "reset ": earth, namek, super and all.
        check(server.m_129892_().m_82094_().getCompletionSuggestions(parse).get().getList().size() == 4,
                "earth/namek/super/all completion");


        // Left in place for the restart pass, which reads the five-minute Earth deadline.
        command(server, console.m_81329_(player), "dragonball cooldown set namek 2h");
        command(server, console.m_81329_(player), "dragonball cooldown set earth 5m");
    }
}
