// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): the client's level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() { super(null); }
}
