// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): the client's player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

public class LocalPlayer {
    public GameProfile m_36316_() { return null; }
}
