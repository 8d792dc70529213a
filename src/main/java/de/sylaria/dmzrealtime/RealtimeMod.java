/*
 * Entry point of the mod with id dmzrealtime. Its constructor registers the cooldown spec as a
 * server configuration when the mod loads.
 */
package de.sylaria.dmzrealtime;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("dmzrealtime")
public final class RealtimeMod {

    public RealtimeMod() {
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.SERVER,
                CooldownConfig.SPEC
        );
    }
}
