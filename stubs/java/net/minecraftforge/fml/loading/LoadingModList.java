// Stand-in for Forge 1.20.1, not the real thing: the installed host mods, as the launcher chose them (-Dhost.mods).
package net.minecraftforge.fml.loading;

import net.minecraftforge.bootstrap.LaunchLoader;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

public class LoadingModList {
    public ModFileInfo getModFileById(String modId) { return LaunchLoader.INSTALLED.contains(modId) ? new ModFileInfo() : null; }
}
