// Stand-in for Minecraft 1.20.1, not the real thing: the outcome of using a block or item.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
