// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): a server entry.
package net.minecraft.client.multiplayer;

public class ServerData {
    public ServerData(String name, String address, boolean lan) {}
}
