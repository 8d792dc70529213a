// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): the client.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    public Screen f_91080_;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public File f_91069_;

    public static Minecraft m_91087_() { return null; }
    public ClientPacketListener m_91403_() { return null; }
    public void m_91152_(Screen screen) {}
    public void m_91395_() {}
    public WorldOpenFlows m_231466_() { return null; }
}
