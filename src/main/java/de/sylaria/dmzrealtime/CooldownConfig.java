/*
 * Declares the mod's server settings with Forge's config builder: one hour count per Dragon Ball
 * set and a switch for showing a cooldown message. Everything is built once in a static block into
 * SPEC.
 */
package de.sylaria.dmzrealtime;

import net.minecraftforge.common.ForgeConfigSpec;

public final class CooldownConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue EARTH;
    public static final ForgeConfigSpec.IntValue NAMEK;
    public static final ForgeConfigSpec.IntValue SUPER;

    public static final ForgeConfigSpec.BooleanValue MESSAGE;

    static {
        final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Hour values must be whole numbers from 0 to 87,600, which is 3,650 days. The defaults
        // are 24, 48 and 72 hours for the three sets.
        EARTH = builder.defineInRange(
                "earthCooldownHours", 24, 0, 87_600);
        NAMEK = builder.defineInRange(
                "namekCooldownHours", 48, 0, 87_600);
        SUPER = builder.defineInRange(
                "superCooldownHours", 72, 0, 87_600);
        MESSAGE = builder.define("showCooldownMessage", true);

        // SPEC is built only after every value has been defined, so all four entries are part of
        // it.
        SPEC = builder.build();
    }

    private CooldownConfig() {
    }
}
