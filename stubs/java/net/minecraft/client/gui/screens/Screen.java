// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): a screen.
package net.minecraft.client.gui.screens;

import java.util.List;

import net.minecraft.network.chat.Component;

public class Screen {
    public Component m_96636_() { return null; }
    public List<Object> m_6702_() { return List.of(); }
}
