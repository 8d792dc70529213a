// Stand-in for Forge 1.20.1, not the real thing: an event.
package net.minecraftforge.eventbus.api;

public class Event {
}
