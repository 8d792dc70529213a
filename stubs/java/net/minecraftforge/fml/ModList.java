// Stand-in for Forge 1.20.1, not the real thing: which mods are loaded.
package net.minecraftforge.fml;

import net.minecraftforge.fml.loading.FMLLoader;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return FMLLoader.getLoadingModList().getModFileById(modId) != null; }
}
