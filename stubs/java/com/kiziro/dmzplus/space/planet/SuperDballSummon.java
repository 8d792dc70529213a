// Stand-in for DragonMineZ Plus, not the real mod: summoning with the Super Dragon Balls: takes the balls and starts the set's own cooldown.
package com.kiziro.dmzplus.space.planet;

import com.kiziro.dmzplus.feature.dballs.DballCooldownStore;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

public final class SuperDballSummon {
    private SuperDballSummon() {
    }

    public static void summon(MinecraftServer server, ServerPlayer player, Map<BlockPos, BlockState> balls) {
        balls.keySet().forEach(pos -> player.m_284548_().m_7471_(pos, false));
        DballCooldownStore.get(server.m_129783_()).setReadyAt("super", System.currentTimeMillis() + 3_600_000L);
        player.m_213846_(Component.m_237113_("The Super Dragon has been summoned."));
    }
}
