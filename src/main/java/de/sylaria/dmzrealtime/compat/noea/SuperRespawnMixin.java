/*
 * Moves the deep-space super dragon-ball respawn timer from game ticks to wall-clock milliseconds.
 * The time arguments of the start and refresh methods are replaced by the current time, and the
 * 6000 duration constant becomes 300,000. The remaining-time query is recomputed from the stored
 * respawn moment and converted back to ticks.
 */
package de.sylaria.dmzrealtime.compat.noea;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.butterjaffa.noeabosses.DeepSpaceSavedData", remap = false)
public abstract class SuperRespawnMixin {
    @Shadow private long superDragonBallRespawnAt;
    @Shadow private boolean dragonBallCooldownsDisabled;

    @ModifyVariable(method = {"startSuperDragonBallRespawn", "completeBodyWish"}, at = @At("HEAD"), argsOnly = true)
    private long realtime$start(long ignoredTicks) { return System.currentTimeMillis(); }

    /**
     * 300,000 is 6000 × 50, which matches the 50 used as the divisor in the display below.
     */
    @ModifyConstant(method = {"startSuperDragonBallRespawn", "completeBodyWish"}, constant = @Constant(longValue = 6000L))
    private long realtime$duration(long ignoredTicks) { return 300_000L; }

    @ModifyVariable(method = "refreshSuperDragonBalls", at = @At("HEAD"), argsOnly = true)
    private long realtime$now(long ignoredTicks) { return System.currentTimeMillis(); }

    @Inject(method = "superDragonBallRespawnRemaining", at = @At("HEAD"), cancellable = true)
    private void realtime$display(long ignoredTicks, CallbackInfoReturnable<Long> cir) {
        // The result rounds up: 120 ms left gives (120 + 49) / 50 = 3. A moment already passed
        // gives 0, and the disabled flag also forces 0.
        cir.setReturnValue(dragonBallCooldownsDisabled ? 0L : (Math.max(0L, superDragonBallRespawnAt - System.currentTimeMillis()) + 49L) / 50L);
    }
}
