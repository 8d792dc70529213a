// Stand-in for Forge 1.20.1, not the real thing: network events and the context a packet is handled in.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class NetworkEvent {
    public static class Context {
        private final Connection connection;

        private Context(Connection connection, NetworkDirection direction, int index) { this.connection = connection; }

        public ServerPlayer getSender() { return connection.getPacketListener() == null ? null : connection.getPacketListener().player; }

        /** Runs the work on the server thread, at once when already on it. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (!server.m_18695_()) return CompletableFuture.runAsync(work, server::execute);
            work.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
