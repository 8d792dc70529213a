// Stand-in for Forge 1.20.1, not the real thing: which way a packet goes.
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
