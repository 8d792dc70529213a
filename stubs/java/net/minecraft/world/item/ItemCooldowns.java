// Stand-in for Minecraft 1.20.1, not the real thing: the items a player may not use for some ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> cooldowns = new HashMap<>();

    public void m_41524_(Item item, int ticks) { cooldowns.put(item, ticks); }
}
