// Stand-in for Noea Bosses, not the real mod: registers the Super Shenron summoning item and the super_shenron entity.
package com.butterjaffa.noeabosses;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("noeabosses")
public class NoeaBosses {
    public NoeaBosses() {
        ForgeRegistries.ITEMS.register(new ResourceLocation("noeabosses", "super_shenron_summoning_item"), new SuperShenronSummoningItem());
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("noeabosses", "super_shenron"), new EntityType<>(SuperShenronEntity::new));
    }
}
