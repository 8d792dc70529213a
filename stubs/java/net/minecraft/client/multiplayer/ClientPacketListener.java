// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): the client's side of its connection.
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.Connection;

public class ClientPacketListener {
    public Connection m_104910_() { return null; }
    public CommandDispatcher<SharedSuggestionProvider> m_105146_() { return null; }
    public void m_246623_(String command) {}
}
