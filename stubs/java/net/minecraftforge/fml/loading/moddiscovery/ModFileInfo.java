// Stand-in for Forge 1.20.1, not the real thing: a mod's file.
package net.minecraftforge.fml.loading.moddiscovery;

public class ModFileInfo {
    public ModFile getFile() { return new ModFile(); }
}
