// Stand-in for DragonMineZ, not the real mod: registers seven dragon balls for each of the sets earth and namek,
// the dragons Shenron and Porunga, and a plain wish list for each dragon's wish screen.
package com.dragonminez;

import com.dragonminez.common.init.block.custom.DragonBallBlock;
import com.dragonminez.common.init.entities.dragon.DragonDefinition;
import com.dragonminez.common.init.entities.dragon.DragonWishEntity;
import com.dragonminez.common.wish.DragonWishRegistry;
import com.dragonminez.common.wish.Wish;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("dragonminez")
public class DragonMineZ {
    public DragonMineZ() {
        for (String set : List.of("earth", "namek")) {
            for (int star = 1; star <= 7; star++) ForgeRegistries.BLOCKS.register(new ResourceLocation("dragonminez", set + "_dball" + star), new DragonBallBlock(set));
        }
        DragonDefinition.ALL.put("shenron", new DragonDefinition("earth", "shenron"));
        DragonDefinition.ALL.put("porunga", new DragonDefinition("namek", "porunga"));
        DragonDefinition.ALL.keySet().forEach(dragon -> ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("dragonminez", dragon), new EntityType<>(DragonWishEntity::new)));
        DragonWishRegistry.setServerWishes(Map.of(
                "shenron", List.of(new Wish("wealth", "Become rich", "item"), new Wish("power", "Grow stronger", "stat")),
                "porunga", List.of(new Wish("revive", "Bring a friend back", "revive"), new Wish("power", "Grow stronger", "stat"))));
    }
}
