// Stand-in for DragonMineZ, not the real mod: reads the wish lists and grants chosen wishes.
package com.dragonminez.common.wish;

import com.dragonminez.common.init.entities.dragon.DragonWishEntity;

import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

public class WishManager {
    public static Map<String, List<Wish>> getAllWishes() { return DragonWishRegistry.serverWishes; }

    /** Grants the chosen wishes of the dragon's wish screen; with an index out of range it grants nothing and answers false. */
    public static boolean grant(ServerPlayer player, DragonWishEntity dragon, List<Integer> chosen) {
        List<Wish> wishes = getAllWishes().getOrDefault(dragon.getDragonDefinition().getWishScreenId(), List.of());
        if (chosen.isEmpty() || chosen.stream().anyMatch(index -> index < 0 || index >= wishes.size())) return false;
        chosen.forEach(index -> wishes.get(index).grant(player));
        return true;
    }
}
