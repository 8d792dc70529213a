// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): a server address.
package net.minecraft.client.multiplayer.resolver;

public class ServerAddress {
    public static ServerAddress m_171864_(String address) { return null; }
}
