// Stand-in for Minecraft 1.20.1, not the real thing: which way packets go.
package net.minecraft.network.protocol;

public enum PacketFlow { SERVERBOUND, CLIENTBOUND }
