// Stand-in for Forge 1.20.1, not the real thing: compile-only, as no client runs here: a chat line a client receives.
package net.minecraftforge.client.event;

import net.minecraft.network.chat.Component;
import net.minecraftforge.eventbus.api.Event;

public class ClientChatReceivedEvent extends Event {
    public Component getMessage() { return null; }
}
