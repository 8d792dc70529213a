/*
 * Offers the static entry points that the mixins and other callers use. Lookups and timer changes
 * first call OnlineClocks.settle, then act on CooldownData at System.currentTimeMillis(), and each
 * changing method then calls m_78151_ through the server. allow() turns a remaining time into a
 * yes or no with an optional chat message, and begin() starts a set's timer for a player.
 */
package de.sylaria.dmzrealtime.core;

import de.sylaria.dmzrealtime.CooldownConfig;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class Cooldowns {
    private Cooldowns() {}

    public static long remaining(ServerPlayer player, BallSet set) { return remaining(player.f_8924_, set, player.m_20148_()); }

    public static long remaining(MinecraftServer server, BallSet set, UUID playerId) {
        OnlineClocks.settle(server);
        return CooldownData.get(server).remaining(set, playerId, System.currentTimeMillis());
    }

    public static long duration(MinecraftServer server, BallSet set) {
        // Config hours become milliseconds, so 60 hours gives 216,000,000; a stored override takes
        // precedence over this value.
        long hours = switch (set) { case EARTH -> CooldownConfig.EARTH.get(); case NAMEK -> CooldownConfig.NAMEK.get(); case SUPER -> CooldownConfig.SUPER.get(); };
        return CooldownData.get(server).duration(set, hours * 60L * 60L * 1000L);
    }

    public static void reset(MinecraftServer server, BallSet set, UUID playerId) {
        OnlineClocks.settle(server);
        // Clearing stores a zero deadline, so in personal scope that player also stops inheriting
        // the set-level timer.
        CooldownData.get(server).clear(CooldownData.get(server).key(set, playerId));
        server.m_129783_().m_8895_().m_78151_();
    }

    public static void setRemaining(MinecraftServer server, BallSet set, UUID playerId, long millis) {
        DurationParser.validate(millis);
        OnlineClocks.settle(server);
        CooldownData.get(server).setRemaining(set, playerId, System.currentTimeMillis(), millis);
        server.m_129783_().m_8895_().m_78151_();
    }

    public static void setDuration(MinecraftServer server, BallSet set, long millis) {
        CooldownData.get(server).setDuration(set, millis);
        server.m_129783_().m_8895_().m_78151_();
    }

    public static int resetAllSuper(MinecraftServer server) {
        int count = CooldownData.get(server).clearAllSuper();
        server.m_129783_().m_8895_().m_78151_();
        return count;
    }

    public static boolean allow(ServerPlayer player, BallSet set) {
        // A null set is always allowed. A timer that has run out also allows the action, with no
        // message.
        if (set == null) return true;
        long left = remaining(player, set);
        if (left <= 0L) return true;
        if (CooldownConfig.MESSAGE.get()) {
            String text = switch (set) {
                case EARTH -> "The Earth Dragon Balls are still recovering. You must wait %s before summoning Shenron again.";
                case NAMEK -> "The Namekian Dragon Balls are still recovering. You must wait %s before summoning Porunga again.";
                case SUPER -> "The Super Dragon Balls are still recovering. You must wait %s before using them again.";
            };
            player.m_213846_(Component.m_237113_(text.formatted(TimeText.format(left))));
        }
        return false;
    }

    public static void begin(ServerPlayer player, BallSet set) {
        if (set == null) return;
        OnlineClocks.settle(player.f_8924_);
        // This lookup converts any inherited time first. CooldownData.begin checks only the key's
        // own deadline, so without it a fresh timer would start over an inherited one.
        CooldownData.get(player.f_8924_).remaining(set, player.m_20148_(), System.currentTimeMillis());
        CooldownData.get(player.f_8924_).begin(CooldownData.get(player.f_8924_).key(set, player.m_20148_()), System.currentTimeMillis(), duration(player.f_8924_, set));
        player.f_8924_.m_129783_().m_8895_().m_78151_();
    }
}
