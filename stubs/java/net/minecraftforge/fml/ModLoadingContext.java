// Stand-in for Forge 1.20.1, not the real thing: the mod being built and the configs the mods register.
package net.minecraftforge.fml;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private String activeMod;

    public static ModLoadingContext get() { return INSTANCE; }

    void setActiveMod(String modId) { activeMod = modId; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { configs.add(new ModConfig(type, spec, activeMod)); }

    /** Loads each config of the type from folder/MODID-TYPE.toml. */
    public void loadConfigs(ModConfig.Type type, Path folder) throws IOException {
        for (ModConfig config : configs) if (config.type() == type) config.spec().load(folder.resolve(config.modId() + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
