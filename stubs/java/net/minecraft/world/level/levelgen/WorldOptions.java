// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): a new world's seed and options.
package net.minecraft.world.level.levelgen;

public class WorldOptions {
    public WorldOptions(long seed, boolean generateStructures, boolean bonusChest) {}
}
