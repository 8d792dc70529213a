// Stand-in for Minecraft 1.20.1, not the real thing: a player's side of its connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.player = player;
        player.f_8906_ = this;
        connection.m_129505_(this);
    }
}
