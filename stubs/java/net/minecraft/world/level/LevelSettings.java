// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): a new world's settings.
package net.minecraft.world.level;

import net.minecraft.world.Difficulty;

public class LevelSettings {
    public LevelSettings(String name, GameType gameType, boolean hardcore, Difficulty difficulty, boolean allowCommands, GameRules gameRules, WorldDataConfiguration dataConfiguration) {}
}
