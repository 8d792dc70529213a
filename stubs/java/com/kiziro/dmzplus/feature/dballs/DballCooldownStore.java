// Stand-in for DragonMineZ Plus, not the real mod: its own dragon-ball cooldowns, the time each set is ready again, kept with the overworld.
package com.kiziro.dmzplus.feature.dballs;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class DballCooldownStore extends SavedData {
    private final Map<String, Long> readyAtBySet = new HashMap<>();

    public static DballCooldownStore get(ServerLevel level) { return level.m_8895_().m_164861_(DballCooldownStore::load, DballCooldownStore::new, "dmzplus_dball_cooldowns"); }

    private static DballCooldownStore load(CompoundTag tag) {
        DballCooldownStore store = new DballCooldownStore();
        tag.m_128431_().forEach(set -> store.readyAtBySet.put(set, tag.m_128454_(set)));
        return store;
    }

    public Map<String, Long> all() { return Map.copyOf(readyAtBySet); }
    public long getReadyAt(String set) { return readyAtBySet.getOrDefault(set, 0L); }

    public void setReadyAt(String set, long readyAt) {
        readyAtBySet.put(set, readyAt);
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        readyAtBySet.forEach(tag::m_128356_);
        return tag;
    }
}
