// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): a world's game rules.
package net.minecraft.world.level;

public class GameRules {
}
