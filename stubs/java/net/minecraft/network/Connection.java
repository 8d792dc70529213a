// Stand-in for Minecraft 1.20.1, not the real thing: a player's network connection; here it only holds its packet listener.
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class Connection {
    private ServerGamePacketListenerImpl listener;

    public Connection(PacketFlow flow) {
    }

    public void m_129505_(ServerGamePacketListenerImpl listener) { this.listener = listener; }
    public ServerGamePacketListenerImpl getPacketListener() { return listener; }
    public boolean m_129536_() { return listener != null; }
}
