// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): the difficulties.
package net.minecraft.world;

public enum Difficulty { PEACEFUL }
