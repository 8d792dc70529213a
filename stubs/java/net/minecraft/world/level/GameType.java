// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): the game modes.
package net.minecraft.world.level;

public enum GameType { CREATIVE }
