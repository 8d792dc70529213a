// Stand-in for Minecraft 1.20.1, compile-only (no client runs here): opening singleplayer worlds.
package net.minecraft.client.gui.screens.worldselection;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldOptions;

public class WorldOpenFlows {
    public void m_233157_(String name, LevelSettings settings, WorldOptions options, Function<Object, Object> dimensions) {}
    public void m_233133_(Screen parent, String name) {}
}
