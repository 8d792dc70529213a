/*
 * Measures wall-clock time with System.nanoTime and credits it, in whole milliseconds, to the
 * UUIDs in the online set through CooldownData.advance. started sets the baseline, and each end of
 * a tick settles and then rebuilds the set. Login and logout settle before changing the set.
 * stopping settles one last time and zeroes previous, so settle does nothing until the next start.
 * For example, 2.7 ms since the baseline credits 2 ms and moves previous by exactly 2 ms, leaving
 * 0.7 ms for the next call.
 */
package de.sylaria.dmzrealtime.core;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dmzrealtime")
public final class OnlineClocks {
    /**
     * The nanoTime of the last credited instant; 0 means no server is running.
     */
    private static long previous;
    private static Set<UUID> online = new HashSet<>();
    // Credits whole elapsed milliseconds to the online players and keeps the sub-millisecond remainder
    public static void settle(MinecraftServer server) { if (previous == 0) return; long now = System.nanoTime(); long elapsed = Math.max(0, (now - previous) / 1_000_000); previous += elapsed * 1_000_000; CooldownData.get(server).advance(online, elapsed); }
    @SubscribeEvent public static void started(ServerStartedEvent event) {previous = System.nanoTime(); online = new HashSet<>(); for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) online.add(player.m_20148_());}
    /**
     * Settling first means the joining player is not credited for time before the login.
     */
    @SubscribeEvent public static void joined(PlayerEvent.PlayerLoggedInEvent event) { if (event.getEntity() instanceof ServerPlayer player) {settle(player.f_8924_); online.add(player.m_20148_());}}
    /**
     * Settling before removal credits the leaving player up to the logout.
     */
    @SubscribeEvent public static void left(PlayerEvent.PlayerLoggedOutEvent event) { if (event.getEntity() instanceof ServerPlayer player) {settle(player.f_8924_); online.remove(player.m_20148_()); player.f_8924_.m_129783_().m_8895_().m_78151_();}}
    /**
     * Only the END phase counts, so time is settled once per tick. The chain also run at logout
     * and stop runs when m_129921_ is a multiple of 200 and m_77764_ returns true.
     */
    @SubscribeEvent public static void tick(TickEvent.ServerTickEvent event) { if (event.phase != TickEvent.Phase.END) return; MinecraftServer server = event.getServer(); settle(server); online = new HashSet<>(); for (ServerPlayer player : server.m_6846_().m_11314_()) online.add(player.m_20148_()); if (server.m_129921_() % 200 == 0 && CooldownData.get(server).m_77764_()) server.m_129783_().m_8895_().m_78151_();}
    @SubscribeEvent public static void stopping(ServerStoppingEvent event) { settle(event.getServer()); event.getServer().m_129783_().m_8895_().m_78151_(); previous = 0; online = new HashSet<>();}
}
