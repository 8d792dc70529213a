/*
 * Builds the Brigadier command tree under "dragonball" and an alias "dbcooldown" that redirects to
 * it. The tree covers per-set cooldown get, reset and set, default-duration get and set, and
 * switching of scope and time mode. Handlers pick a target through target(): no player in shared
 * scope, otherwise a named player or the calling player. They then call Cooldowns or CooldownData
 * with the server and report through feedback(). The Super set needs one of two other mods to be
 * loaded, and requireSuperMod() checks this before any Super command takes effect.
 */
package de.sylaria.dmzrealtime.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import de.sylaria.dmzrealtime.core.BallSet;
import de.sylaria.dmzrealtime.core.CooldownData;
import de.sylaria.dmzrealtime.core.Cooldowns;
import de.sylaria.dmzrealtime.core.DurationParser;
import de.sylaria.dmzrealtime.core.OnlineClocks;
import de.sylaria.dmzrealtime.core.Scope;
import de.sylaria.dmzrealtime.core.TimeMode;
import de.sylaria.dmzrealtime.core.TimeText;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dmzrealtime")
public final class DragonBallCommands {

    /**
     * Rejects any Super Dragon Ball command while neither supporting mod is loaded.
     */
    private static final SimpleCommandExceptionType NO_SUPER_MOD = new SimpleCommandExceptionType(Component.m_237113_("Neither Noea nor DragonMineZ Plus is installed."));
    /**
     * Raised when personal scope needs a player but the command names none and does not come from
     * a player.
     */
    private static final SimpleCommandExceptionType PLAYER_REQUIRED = new SimpleCommandExceptionType(Component.m_237113_("Personal mode: console must specify an online player."));
    /**
     * Every duration error, whether a parse failure or an overflow, reports DurationParser's
     * single message.
     */
    private static final SimpleCommandExceptionType INVALID_DURATION = new SimpleCommandExceptionType(Component.m_237113_(DurationParser.ERROR));

    private DragonBallCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        var root = Commands.m_82127_("dragonball")
                .requires(source -> source.m_6761_(2));
        var cooldown = Commands.m_82127_("cooldown");
        var get = Commands.m_82127_("get");
        var reset = Commands.m_82127_("reset");
        var set = Commands.m_82127_("set");
        var duration = Commands.m_82127_("duration");
        var durationGet = Commands.m_82127_("get");
        var durationSet = Commands.m_82127_("set");

        // Each BallSet adds the same subcommands under its lowercase name, for example EARTH
        // becomes "earth". Each lambda captures its own ball.
        for (BallSet ball : BallSet.values()) {
            String key = ball.name().toLowerCase(Locale.ROOT);
            // The bare form passes named=false, so target() falls back to the calling player or to
            // shared scope.
            var getBall = Commands.m_82127_(key).executes(ctx -> get(ctx, ball, false));
            var resetBall = Commands.m_82127_(key)
                    .executes(ctx -> reset(ctx, ball, false));
            var setBall = Commands.m_82127_(key)
                    .then(durationArgument(ctx -> set(ctx, ball, false), ball));

            getBall.then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(ctx -> get(ctx, ball, true)));
            resetBall.then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(ctx -> reset(ctx, ball, true)));
            // Only the Super set gets "reset super all". It clears every stored Super cooldown and
            // reports how many players were affected.
            if (ball == BallSet.SUPER) {
                resetBall.then(Commands.m_82127_("all").executes(ctx -> {
                    requireSuperMod();
                    int count = Cooldowns.resetAllSuper(ctx.getSource().m_81377_());
                    return feedback(ctx.getSource(), "All stored Super Dragon Ball cooldowns have been reset (" + count + " players).", true);
                }));
            }
            // A player with no duration after it fails with the duration error rather than a
            // generic incomplete-command error. The child node handles the player-first order,
            // "set earth <player> <duration>".
            setBall.then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(ctx -> {
                        throw INVALID_DURATION.create();
                    })
                    .then(durationArgument(ctx -> set(ctx, ball, true), null)));

            get.then(getBall);
            reset.then(resetBall);
            set.then(setBall);
            // Reports the configured default duration for the set. For Super, it first requires a
            // supporting mod.
            durationGet.then(Commands.m_82127_(key).executes(ctx -> {
                if (ball == BallSet.SUPER) requireSuperMod();
                return feedback(ctx.getSource(), label(ball) + " default cooldown: "
                        + DurationParser.format(Cooldowns.duration(ctx.getSource().m_81377_(), ball)) + ".", false);
            }));
            // Changing a default runs the same overflow-checked parse as setting a cooldown before
            // it is stored.
            durationSet.then(Commands.m_82127_(key).then(durationArgument(ctx -> {
                if (ball == BallSet.SUPER) requireSuperMod();
                long millis = parseDuration(ctx);
                Cooldowns.setDuration(ctx.getSource().m_81377_(), ball, millis);
                return feedback(ctx.getSource(), label(ball) + " default cooldown changed to "
                        + DurationParser.format(millis) + ".", true);
            }, null)));
        }

        // "reset all" is attached after the loop, next to the per-set nodes. The optional player
        // selects whose cooldowns are cleared.
        reset.then(Commands.m_82127_("all")
                .executes(ctx -> resetAll(ctx, false))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> resetAll(ctx, true))));
        // These are joined only after the loop, so each subcommand already holds a node for every
        // set.
        cooldown.then(get).then(reset).then(set);
        duration.then(durationGet).then(durationSet);

        // With no argument it prints the current scope. "personal" or "shared" changes only the
        // scope and keeps the time mode.
        root.then(Commands.m_82127_("scope")
                .executes(ctx -> feedback(ctx.getSource(), "Scope: " + CooldownData.get(ctx.getSource().m_81377_()).scope(), false))
                .then(Commands.m_82127_("personal").executes(ctx -> modes(ctx, Scope.PERSONAL, null)))
                .then(Commands.m_82127_("shared").executes(ctx -> modes(ctx, Scope.SHARED, null))));
        // Same pattern for the time mode: the scope is passed as null so it stays unchanged.
        root.then(Commands.m_82127_("timemode")
                .executes(ctx -> feedback(ctx.getSource(), "Time mode: " + CooldownData.get(ctx.getSource().m_81377_()).timeMode(), false))
                .then(Commands.m_82127_("realtime").executes(ctx -> modes(ctx, null, TimeMode.REALTIME)))
                .then(Commands.m_82127_("playtime").executes(ctx -> modes(ctx, null, TimeMode.PLAYTIME))));
        // The registered root node is kept so the alias below can redirect to it.
        var registered = event.getDispatcher().register(
                root.then(cooldown).then(duration));
        // Short alias that redirects to the main command tree.
        event.getDispatcher().register(
                Commands.m_82127_("dbcooldown")
                        .requires(source -> source.m_6761_(2))
                        .redirect(registered));
    }

    /**
     * Builds the duration word argument and, when it executes, runs the given command. When
     * targetSet is non-null it also adds a trailing player, giving the duration-first form "set
     * earth 1h <player>". Callers pass null where no trailing player is wanted.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> durationArgument(
            Command<CommandSourceStack> execute, BallSet targetSet) {
        var arg = Commands.m_82129_("duration", StringArgumentType.word())
                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(List.of("30s", "5m", "30m", "1h", "2h", "12h", "24h", "48h", "72h", "1d", "2d", "3d", "1d12h"), builder))
                .executes(execute);
        if (targetSet != null) {
            arg.then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .suggests((ctx, builder) -> {
                        // If the first word does not parse as a duration, the user has likely
                        // typed a player there. The player slot then suggests durations instead of
                        // names.
                        try {
                            DurationParser.parse(StringArgumentType.getString(ctx, "duration"));
                        } catch (IllegalArgumentException invalidFirst) {
                            return SharedSuggestionProvider.m_82970_(List.of("5m", "30m", "1h", "2h", "12h", "24h", "48h", "72h", "1d", "2d", "3d"), builder);
                        }
                        return EntityArgument.m_91466_().listSuggestions(ctx, builder);
                    })
                    .executes(ctx -> set(ctx, targetSet, true)));
        }
        return arg;
    }

    private static long parseDuration(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return parseDuration(StringArgumentType.getString(ctx, "duration"));
    }

    /**
     * Turns text into milliseconds and maps both a parse error and an overflow to the one duration
     * error.
     */
    private static long parseDuration(String text) throws CommandSyntaxException {
        try {
            long duration = DurationParser.parse(text);
            // Also catch a value that is valid alone but overflows after adding
            // to the current wall-clock time.
            Math.addExact(System.currentTimeMillis(), duration);
            return duration;
        } catch (IllegalArgumentException | ArithmeticException e) {
            throw INVALID_DURATION.create();
        }
    }

    /**
     * Passes if either supporting mod is loaded.
     */
    private static void requireSuperMod() throws CommandSyntaxException {
        if (!ModList.get().isLoaded("noeabosses") &&
                !ModList.get().isLoaded("dmzplus")) {
            throw NO_SUPER_MOD.create();
        }
    }

    /**
     * Returns null to mean the shared cooldown. The Super check runs first, so a missing mod is
     * reported before any player problem. In personal scope a named player wins, then the calling
     * player; the console without a name gets PLAYER_REQUIRED.
     */
    private static ServerPlayer target(CommandContext<CommandSourceStack> ctx, BallSet set, boolean named)
            throws CommandSyntaxException {
        if (set == BallSet.SUPER) requireSuperMod();
        if (CooldownData.get(ctx.getSource().m_81377_()).scope() == Scope.SHARED) return null;
        if (named) return EntityArgument.m_91474_(ctx, "player");
        if (ctx.getSource().m_81373_() instanceof ServerPlayer player) return player;
        throw PLAYER_REQUIRED.create();
    }

    private static String label(BallSet set) {
        return switch (set) {
            case EARTH -> "Earth Dragon Ball";
            case NAMEK -> "Namekian Dragon Ball";
            case SUPER -> "Super Dragon Ball";
        };
    }

    /**
     * A remaining value of 0 means ready. Any other value is shown with TimeText, while configured
     * durations elsewhere are shown with DurationParser.
     */
    private static int get(CommandContext<CommandSourceStack> ctx, BallSet set, boolean named)
            throws CommandSyntaxException {
        ServerPlayer player = target(ctx, set, named);
        long remaining = Cooldowns.remaining(ctx.getSource().m_81377_(), set, player == null ? null : player.m_20148_());
        String title = label(set) + "s" + (player == null ? "" : " for " + player.m_7755_().getString());
        return feedback(ctx.getSource(), remaining == 0 ? title + " are ready." : title + ": Cooldown remaining: " + TimeText.format(remaining) + ".", false);
    }

    private static int reset(CommandContext<CommandSourceStack> ctx, BallSet set, boolean named)
            throws CommandSyntaxException {
        ServerPlayer player = target(ctx, set, named);
        Cooldowns.reset(ctx.getSource().m_81377_(), set, player == null ? null : player.m_20148_());
        return feedback(ctx.getSource(), label(set) + " cooldown" + (player == null ? "" : " for " + player.m_7755_().getString()) + " has been reset.", true);
    }

    /**
     * Sets the remaining cooldown of the target to the parsed milliseconds. It also accepts the
     * player and the duration in either order.
     */
    private static int set(CommandContext<CommandSourceStack> ctx, BallSet set, boolean named)
            throws CommandSyntaxException {
        String firstPlayer = null;
        long millis;
        try {
            millis = parseDuration(ctx);
        } catch (CommandSyntaxException invalid) {
            // The player-first form can end up parsed with the arguments swapped:
            // if the duration argument precedes the player argument, read the
            // duration from the player argument's text and the player from the other.
            var durationNode = ctx.getNodes().stream()
                    .filter(n -> n.getNode().getName().equals("duration"))
                    .findFirst().orElse(null);
            var playerNode = ctx.getNodes().stream()
                    .filter(n -> n.getNode().getName().equals("player"))
                    .findFirst().orElse(null);
            // The swap is tried only for the named form, when both nodes exist and the duration
            // node starts first. Otherwise the original error is rethrown. For example, "set earth
            // Steve 1h" parsed as duration "Steve" and player "1h": "Steve" fails, so "1h" gives
            // 3,600,000 ms and "Steve" becomes the player.
            if (!named || durationNode == null || playerNode == null ||
                    durationNode.getRange().getStart() > playerNode.getRange().getStart()) {
                throw invalid;
            }
            millis = parseDuration(playerNode.getRange().get(ctx.getInput()));
            firstPlayer = StringArgumentType.getString(ctx, "duration");
        }

        ServerPlayer player;
        // The swapped name matters only in personal scope. In shared scope target() returns null
        // anyway. Because target() is bypassed here, the Super check is repeated.
        if (firstPlayer != null && CooldownData.get(ctx.getSource().m_81377_()).scope() == Scope.PERSONAL) {
            if (set == BallSet.SUPER) requireSuperMod();
            // Parses the swapped text as a player selector and resolves it against the command
            // source, the same way the player argument would.
            player = EntityArgument.m_91466_().parse(new StringReader(firstPlayer)).m_121163_(ctx.getSource());
        } else {
            player = target(ctx, set, named);
        }
        Cooldowns.setRemaining(ctx.getSource().m_81377_(), set, player == null ? null : player.m_20148_(), millis);
        return feedback(ctx.getSource(), label(set) + " cooldown" + (player == null ? "" : " for " + player.m_7755_().getString()) + " set to " + DurationParser.format(millis) + ".", true);
    }

    /**
     * Clears all sets for one target. Unlike target(), it resolves a named or calling player even
     * in shared scope. It refuses only when personal scope has no player.
     */
    private static int resetAll(CommandContext<CommandSourceStack> ctx, boolean named) throws CommandSyntaxException {
        ServerPlayer player = named ? EntityArgument.m_91474_(ctx, "player") :
                ctx.getSource().m_81373_() instanceof ServerPlayer p ? p : null;
        MinecraftServer server = ctx.getSource().m_81377_();
        if (CooldownData.get(server).scope() == Scope.PERSONAL && player == null) throw PLAYER_REQUIRED.create();
        UUID id = player == null ? null : player.m_20148_();
        Cooldowns.reset(server, BallSet.EARTH, id);
        Cooldowns.reset(server, BallSet.NAMEK, id);
        // Without a supporting mod the Super set is skipped silently instead of raising
        // NO_SUPER_MOD, so Earth and Namek still reset.
        if (ModList.get().isLoaded("noeabosses") ||
                ModList.get().isLoaded("dmzplus")) {
            Cooldowns.reset(server, BallSet.SUPER, id);
        }
        return feedback(ctx.getSource(), "All Dragon Ball cooldowns have been reset" + (player == null ? "." : " for " + player.m_7755_().getString() + "."), true);
    }

    /**
     * A null scope or time argument keeps the current value, so one method serves both switches.
     */
    private static int modes(CommandContext<CommandSourceStack> ctx, Scope scope, TimeMode time) {
        MinecraftServer server = ctx.getSource().m_81377_();
        // Online clocks are settled before the mode changes, and the current wall-clock time is
        // passed in so data.modes() switches from an up-to-date state.
        OnlineClocks.settle(server);
        CooldownData data = CooldownData.get(server);
        data.modes(scope == null ? data.scope() : scope, time == null ? data.timeMode() : time, System.currentTimeMillis());
        server.m_129783_().m_8895_().m_78151_();
        return feedback(ctx.getSource(), "Dragon Ball mode: " + data.scope() + " / " + data.timeMode() + ". Remaining cooldowns preserved.", true);
    }

    /**
     * The boolean is passed along with the message: callers pass true for changes and false for
     * queries. The 1 returned is the command's result value.
     */
    private static int feedback(CommandSourceStack source, String text, boolean admins) {
        source.m_288197_(() -> Component.m_237113_(text), admins);
        return 1;
    }
}
