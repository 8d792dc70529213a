// Stand-in for Forge 1.20.1, not the real thing: the loader's list of mods.
package net.minecraftforge.fml.loading;

public class FMLLoader {
    private static final LoadingModList MODS = new LoadingModList();

    public static LoadingModList getLoadingModList() { return MODS; }
}
