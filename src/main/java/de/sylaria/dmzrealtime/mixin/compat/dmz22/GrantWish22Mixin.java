/*
 * Gates dragon wish packets on the cooldown of the wish's ball set, and holds back the granted
 * flag until the packet's queued work has run. The HEAD injection stores the context, the
 * ModifyArg wraps the runnable handed to enqueueWork, and the redirect inside the handler records
 * the dragon and value instead of writing true. The wrapper applies the flag and starts the
 * cooldown only after the wrapped runnable returns. All three hooks share instance fields and rely
 * on that call order.
 */
package de.sylaria.dmzrealtime.mixin.compat.dmz22;

import com.dragonminez.common.init.entities.dragon.DragonWishEntity;
import com.dragonminez.common.network.C2S.GrantWishC2S;

import de.sylaria.dmzrealtime.core.BallSet;
import de.sylaria.dmzrealtime.core.Cooldowns;

import java.util.function.Supplier;

import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Checks the cooldown before the wish is handled and marks the wish as granted only after the
 * original handler finished, so a failing handler neither marks the wish nor starts a cooldown.
 */
@Mixin(value = GrantWishC2S.class, remap = false)
public abstract class GrantWish22Mixin {
    @Shadow @Final private int dragonEntityId;
    @Unique private DragonWishEntity realtime22$dragon;
    @Unique private boolean realtime22$commit;
    /**
     * Holds the context only from the start of handle until the ModifyArg reads it in the same
     * call.
     */
    @Unique private Supplier<NetworkEvent.Context> realtime22$context;

    @Inject(method = "handle", at = @At("HEAD"), require = 1, allow = 1)
    private void realtime22$capture(Supplier<NetworkEvent.Context> ctx, CallbackInfo callback) {
        realtime22$context = ctx;
    }

    @ModifyArg(method = "handle", at = @At(value = "INVOKE", target = "Lnet/minecraftforge/network/NetworkEvent$Context;enqueueWork(Ljava/lang/Runnable;)Ljava/util/concurrent/CompletableFuture;"), index = 0, require = 1, allow = 1)
    private Runnable realtime22$transaction(Runnable original) {
        var ctx = realtime22$context;
        // Copied to a local and cleared because the wrapper runs later, as queued work, when the
        // field may already belong to another call.
        realtime22$context = null;
        return () -> {
            // Reset before the wrapped work so values left by an earlier run cannot commit here.
            realtime22$dragon = null;
            realtime22$commit = false;
            var player = ctx.get().getSender();
            if (player != null) {
                var entity = player.m_284548_().m_6815_(dragonEntityId);
                // The cooldown gate applies only to a dragon that matches the id, has not granted
                // a wish, belongs to this sender and has a definition; in any other case the
                // wrapped handler runs and decides for itself.
                if (entity instanceof DragonWishEntity dragon && !dragon.hasGrantedWish()
                        && dragon.getOwnerName().equals(player.m_7755_().getString())
                        && dragon.getDragonDefinition() != null
                        && !Cooldowns.allow(player, BallSet.fromSet(dragon.getDragonDefinition().getBallSetId()))) return;
            }
            // The finally clears state even when the handler throws; the exception then skips both
            // the flag and Cooldowns.begin.
            try {
                original.run();
                // True only when the redirect saw true during original.run.
                if (realtime22$commit && realtime22$dragon != null) {
                    realtime22$dragon.setGrantedWish(true);
                    if (player != null && realtime22$dragon.getDragonDefinition() != null)
                        Cooldowns.begin(player, BallSet.fromSet(realtime22$dragon.getDragonDefinition().getBallSetId()));
                }
            } finally {
                realtime22$commit = false;
                realtime22$dragon = null;
            }
        };
    }

    /**
     * Matches every method of the target, so the call inside the queued lambda is found; require
     * and allow both set to 1 demand exactly one such call site.
     */
    @Redirect(method = "*", at = @At(value = "INVOKE",
            target = "Lcom/dragonminez/common/init/entities/dragon/DragonWishEntity;setGrantedWish(Z)V"), require = 1, allow = 1)
    private void realtime22$defer(DragonWishEntity dragon, boolean granted) {
        realtime22$dragon = dragon;
        realtime22$commit = granted;
        // Only a successful grant is deferred; a false value is applied right away.
        if (!granted) dragon.setGrantedWish(false);
    }
}
