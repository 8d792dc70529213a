// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): the world presets.
package net.minecraft.world.level.levelgen.presets;

public class WorldPresets {
    public static Object m_246552_(Object registries) { return null; }
}
