/*
 * Hides the native cooldown store's timers for the three known sets and leaves every other set
 * untouched. Reads of the whole map skip those sets, reads of one set return zero for them, and
 * writes to them are dropped. A set counts as known when BallSet.fromSet accepts its id, so
 * "earth", "namek" and "super" are affected, and any other id passes through to the original
 * methods.
 */
package de.sylaria.dmzrealtime.compat.dmzplus;

import de.sylaria.dmzrealtime.core.BallSet;

import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.kiziro.dmzplus.feature.dballs.DballCooldownStore", remap = false)
public abstract class NativeCooldownMixin {
    @Shadow @Final private Map<String, Long> readyAtBySet;

    @Inject(method = "all", at = @At("HEAD"), cancellable = true)
    private void view(CallbackInfoReturnable<Map<String, Long>> ci) {
        Map<String, Long> visible = new HashMap<>(readyAtBySet);
        // Example: {earth=X, custom=Y} becomes {custom=Y}.
        visible.keySet().removeIf(k -> BallSet.fromSet(k) != null);
        ci.setReturnValue(Map.copyOf(visible));
    }

    @Inject(method = "getReadyAt", at = @At("HEAD"), cancellable = true)
    private void ready(String set, CallbackInfoReturnable<Long> ci) {
        if (BallSet.fromSet(set) != null) ci.setReturnValue(0L);
    }

    @Inject(method = "setReadyAt", at = @At("HEAD"), cancellable = true)
    private void start(String set, long value, CallbackInfo ci) {
        if (BallSet.fromSet(set) != null) ci.cancel();
    }
}
