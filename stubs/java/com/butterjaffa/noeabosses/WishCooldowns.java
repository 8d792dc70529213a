// Stand-in for Noea Bosses, not the real mod: its own wish cooldowns, counted in server ticks per player and dragon.
package com.butterjaffa.noeabosses;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class WishCooldowns {
    public enum Dragon { SHENRON, PORUNGA, SUPER_SHENRON }

    private static final Map<String, Long> READY_AT = new HashMap<>();

    private WishCooldowns() {
    }

    /** Porunga by its id; every other DragonMineZ dragon counts as Shenron. */
    public static Dragon fromDmzId(String id) { return "porunga".equals(id) ? Dragon.PORUNGA : Dragon.SHENRON; }

    /** True when the player may wish of the dragon now; otherwise the player is told how long to wait. */
    public static boolean enforce(ServerPlayer player, Dragon dragon) {
        long left = remaining(player, dragon);
        if (left > 0L) player.m_213846_(Component.m_237113_("You must wait " + (left + 19L) / 20L + "s before wishing again."));
        return left == 0L;
    }

    public static long remaining(ServerPlayer player, Dragon dragon) { return Math.max(0L, READY_AT.getOrDefault(player.m_20148_() + dragon.name(), 0L) - player.f_8924_.m_129921_()); }

    public static void begin(ServerPlayer player, Dragon dragon) { beginAt(player, dragon, player.f_8924_.m_129921_() + 6000L); }

    public static void beginAt(ServerPlayer player, Dragon dragon, long ticks) { READY_AT.put(player.m_20148_() + dragon.name(), ticks); }
}
