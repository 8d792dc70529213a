// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): a button.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
    public Component m_6035_() { return null; }
    public void m_5691_() {}
}
