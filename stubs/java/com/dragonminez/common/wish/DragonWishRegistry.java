// Stand-in for DragonMineZ, not the real mod: the server's wish lists, by wish screen.
package com.dragonminez.common.wish;

import java.util.List;
import java.util.Map;

public class DragonWishRegistry {
    static Map<String, List<Wish>> serverWishes = Map.of();

    public static void setServerWishes(Map<String, List<Wish>> wishes) { serverWishes = wishes; }
}
