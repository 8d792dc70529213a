// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): a world's data configuration.
package net.minecraft.world.level;

public class WorldDataConfiguration {
    public static final WorldDataConfiguration f_244649_ = new WorldDataConfiguration();
}
