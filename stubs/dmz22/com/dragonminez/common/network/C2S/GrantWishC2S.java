// Stand-in for DragonMineZ, not the real mod: the 2.2 wish packet, which names its dragon by entity id. Its
// handler, run through enqueueWork, grants the chosen wishes of the sender's dragon, then marks it granted.
package com.dragonminez.common.network.C2S;

import com.dragonminez.common.init.entities.dragon.DragonWishEntity;
import com.dragonminez.common.wish.WishManager;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class GrantWishC2S {
    private final int dragonEntityId;
    private final List<Integer> wishIndices;

    public GrantWishC2S(int dragonEntityId, List<Integer> wishIndices) {
        this.dragonEntityId = dragonEntityId;
        this.wishIndices = wishIndices;
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null && player.m_284548_().m_6815_(dragonEntityId) instanceof DragonWishEntity dragon && !dragon.hasGrantedWish()
                    && dragon.getOwnerName().equals(player.m_7755_().getString()) && WishManager.grant(player, dragon, wishIndices)) dragon.setGrantedWish(true);
        });
    }
}
