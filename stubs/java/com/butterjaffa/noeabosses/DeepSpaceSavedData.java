// Stand-in for Noea Bosses, not the real mod: the respawn of the Super Dragon Balls, 6000 game ticks after a Super wish.
package com.butterjaffa.noeabosses;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DeepSpaceSavedData extends SavedData {
    private long superDragonBallRespawnAt;
    private boolean dragonBallCooldownsDisabled;
    private int bodyWishes;

    public void startSuperDragonBallRespawn(long gameTime) {
        superDragonBallRespawnAt = gameTime + 6000L;
        m_77762_();
    }

    public void completeBodyWish(long gameTime) {
        bodyWishes++;
        superDragonBallRespawnAt = gameTime + 6000L;
        m_77762_();
    }

    /** True when the balls have just respawned. */
    public boolean refreshSuperDragonBalls(long gameTime) {
        if (superDragonBallRespawnAt == 0L || gameTime < superDragonBallRespawnAt) return false;
        superDragonBallRespawnAt = 0L;
        m_77762_();
        return true;
    }

    public long superDragonBallRespawnRemaining(long gameTime) { return dragonBallCooldownsDisabled ? 0L : Math.max(0L, superDragonBallRespawnAt - gameTime); }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128356_("superDragonBallRespawnAt", superDragonBallRespawnAt);
        tag.m_128405_("bodyWishes", bodyWishes);
        return tag;
    }
}
