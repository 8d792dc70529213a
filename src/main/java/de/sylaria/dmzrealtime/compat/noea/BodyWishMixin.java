/*
 * Wraps the body-swap grant with the SUPER cooldown. A check before the grant returns false
 * without running it, and a grant that succeeds starts the timer for the caster. Only the caster's
 * timer is checked and started, not the target's.
 */
package de.sylaria.dmzrealtime.compat.noea;

import de.sylaria.dmzrealtime.core.BallSet;
import de.sylaria.dmzrealtime.core.Cooldowns;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.butterjaffa.noeabosses.BodySwapService", remap = false)
public abstract class BodyWishMixin {
    @Inject(method = "grant", at = @At("HEAD"), cancellable = true)
    private static void realtime$guard(ServerPlayer caster, ServerPlayer target, @Coerce Object dragon, CallbackInfoReturnable<Boolean> cir) {
        if (!Cooldowns.allow(caster, BallSet.SUPER)) cir.setReturnValue(false);
    }

    @Inject(method = "grant", at = @At("RETURN"))
    private static void realtime$commit(ServerPlayer caster, ServerPlayer target, @Coerce Object dragon, CallbackInfoReturnable<Boolean> cir) {
        // A refused or failed grant returns false, so no timer starts for it.
        if (cir.getReturnValueZ()) Cooldowns.begin(caster, BallSet.SUPER);
    }
}
