// Stand-in for Noea Bosses, not the real mod: a wish asked of Super Shenron by its owner; wish 3 is the body swap.
package com.butterjaffa.noeabosses;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SuperShenronWishPacket {
    private final int entityId;
    private final int wishIndex;

    public SuperShenronWishPacket(int entityId, int wishIndex) {
        this.entityId = entityId;
        this.wishIndex = wishIndex;
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        ctx.get().enqueueWork(() -> {
            WishCooldowns.Dragon dragon = WishCooldowns.fromDmzId("super_shenron");
            if (player != null && player.m_284548_().m_6815_(entityId) instanceof SuperShenronEntity shenron && player.m_20148_().equals(shenron.getOwner()) && !shenron.hasGrantedWish()
                    && wishIndex == 3 && WishCooldowns.enforce(player, dragon) && BodySwapService.grant(player, player, dragon)) {
                shenron.setGrantedWish(true);
                WishCooldowns.begin(player, dragon);
            }
        });
    }
}
