// Stand-in for DragonMineZ, not the real mod: the 2.1.3 wish packet. Its handler grants the chosen wishes of the
// sender's dragon, then marks the dragon granted.
package com.dragonminez.common.network.C2S;

import com.dragonminez.common.init.entities.dragon.DragonWishEntity;
import com.dragonminez.common.wish.WishManager;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class GrantWishC2S {
    private final String dragonId;
    private final List<Integer> wishIndices;

    public GrantWishC2S(String dragonId, List<Integer> wishIndices) {
        this.dragonId = dragonId;
        this.wishIndices = wishIndices;
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            DragonWishEntity dragon = player.m_284548_().m_6443_(DragonWishEntity.class, player.m_20191_().m_82400_(50.0),
                    entity -> dragonId.equals(entity.getDragonDefinitionId()) && !entity.hasGrantedWish() && entity.getOwnerName().equals(player.m_7755_().getString())).stream().findFirst().orElse(null);
            if (dragon != null && WishManager.grant(player, dragon, wishIndices)) dragon.setGrantedWish(true);
        });
    }
}
