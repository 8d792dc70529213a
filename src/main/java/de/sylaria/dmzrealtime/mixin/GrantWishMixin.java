/*
 * Wraps the DragonMineZ lambda that handles a grant-wish packet. A wish is refused while the
 * player's ball-set cooldown runs, and the cooldown starts only for a wish that completes. The
 * HEAD guard clears the fields and finds the player's dragon. The redirect holds back a true
 * granted flag. The RETURN hook then applies that flag and calls Cooldowns.begin. The fields live
 * on the packet object, so the three hooks share state only within one handling.
 */
package de.sylaria.dmzrealtime.mixin;

import com.dragonminez.common.init.entities.dragon.DragonWishEntity;
import com.dragonminez.common.network.C2S.GrantWishC2S;

import de.sylaria.dmzrealtime.core.BallSet;
import de.sylaria.dmzrealtime.core.Cooldowns;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GrantWishC2S.class, remap = false)
public abstract class GrantWishMixin {
    @Unique private DragonWishEntity realtime$dragon; @Unique private boolean realtime$commit;

    @Inject(method = "lambda$handle$1", at = @At("HEAD"), cancellable = true)
    private void realtime$guard(Supplier<NetworkEvent.Context> context, CallbackInfo callback) {
        realtime$commit = false; realtime$dragon = null; ServerPlayer player = context.get().getSender(); if (player == null) return;
        // Takes the first DragonWishEntity from the level query built with 50.0 that has not
        // granted a wish and whose owner name equals the player's name string. If none is found,
        // no cooldown check is made.
        realtime$dragon = player.m_284548_().m_6443_(DragonWishEntity.class, player.m_20191_().m_82400_(50.0), entity -> !entity.hasGrantedWish() && entity.getOwnerName().equals(player.m_7755_().getString())).stream().findFirst().orElse(null);
        if (realtime$dragon != null && realtime$dragon.getDragonDefinition() != null && !Cooldowns.allow(player, BallSet.fromSet(realtime$dragon.getDragonDefinition().getBallSetId()))) callback.cancel();
    }

    // Holds back the granted flag until the wish handler has returned
    @Redirect(method = "lambda$handle$1", at = @At(value = "INVOKE", target = "Lcom/dragonminez/common/init/entities/dragon/DragonWishEntity;setGrantedWish(Z)V"))
    private void realtime$deferCommit(DragonWishEntity dragon, boolean granted) { realtime$dragon = dragon; realtime$commit = granted; if (!granted) dragon.setGrantedWish(false); }

    /**
     * Runs only at normal returns, so a cancelled guard or a thrown exception sets no flag and
     * starts no cooldown.
     */
    @Inject(method = "lambda$handle$1", at = @At("RETURN"))
    private void realtime$successful(Supplier<NetworkEvent.Context> context, CallbackInfo callback) { if (!realtime$commit || realtime$dragon == null) return; realtime$commit = false; realtime$dragon.setGrantedWish(true); ServerPlayer player = context.get().getSender(); if (player != null && realtime$dragon.getDragonDefinition() != null) Cooldowns.begin(player, BallSet.fromSet(realtime$dragon.getDragonDefinition().getBallSetId())); }
}
