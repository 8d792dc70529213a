// Stand-in for Minecraft 1.20.1, not the real thing: a chat text.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    static Component m_237113_(String text) { return () -> text; }
}
