// Stand-in for Minecraft 1.20.1, not the real thing: a player's abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    /** instabuild: the player builds and uses items without cost, as in creative mode. */
    public boolean f_35937_;
}
