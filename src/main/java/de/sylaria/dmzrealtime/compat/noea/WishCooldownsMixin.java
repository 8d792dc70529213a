/*
 * Routes the bosses mod's wish cooldowns through Cooldowns. enforce and remaining answer from the
 * shared store, while begin and beginAt are cancelled so the original tick timers are never
 * started. Dragon enum values are mapped to a BallSet by constant name, and fromDmzId is corrected
 * so that "super_shenron" yields the SUPER_SHENRON constant.
 */
package de.sylaria.dmzrealtime.compat.noea;

import de.sylaria.dmzrealtime.core.BallSet;
import de.sylaria.dmzrealtime.core.Cooldowns;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.butterjaffa.noeabosses.WishCooldowns", remap = false)
public abstract class WishCooldownsMixin {
    @Unique
    private static BallSet realtime$set(Object dragon) {
        // Any constant name other than the two matched falls to EARTH.
        return switch (((Enum<?>) dragon).name()) {
            case "PORUNGA" -> BallSet.NAMEK;
            case "SUPER_SHENRON" -> BallSet.SUPER;
            default -> BallSet.EARTH;
        };
    }

    @Inject(method = "fromDmzId", at = @At("RETURN"), cancellable = true)
    private static void realtime$superId(String id, CallbackInfoReturnable<Object> cir) {
        if (!"super_shenron".equals(id)) return;
        // The substitute is looked up through the returned value's enum class, so this needs the
        // original call to return a constant of that enum. If no constant is named SUPER_SHENRON,
        // the original result stays.
        for (Object value : ((Enum<?>) cir.getReturnValue()).getDeclaringClass().getEnumConstants())
            if (((Enum<?>) value).name().equals("SUPER_SHENRON")) cir.setReturnValue(value);
    }

    @Inject(method = "enforce", at = @At("HEAD"), cancellable = true)
    private static void realtime$enforce(ServerPlayer player, @Coerce Object dragon, CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(Cooldowns.allow(player, realtime$set(dragon)));
    }

    @Inject(method = "remaining", at = @At("HEAD"), cancellable = true)
    private static void realtime$remaining(ServerPlayer player, @Coerce Object dragon, CallbackInfoReturnable<Long> cir) {
        // Milliseconds become ticks, rounding up: 1 ms gives 1, 50 gives 1 and 51 gives 2.
        cir.setReturnValue((Cooldowns.remaining(player, realtime$set(dragon)) + 49L) / 50L);
    }

    @Inject(method = "begin", at = @At("HEAD"), cancellable = true)
    private static void realtime$ignoreTicks(ServerPlayer player, @Coerce Object dragon, CallbackInfo ci) {
        ci.cancel();
    }

    @Inject(method = "beginAt", at = @At("HEAD"), cancellable = true)
    private static void realtime$ignoreReplay(ServerPlayer player, @Coerce Object dragon, long ticks, CallbackInfo ci) {
        ci.cancel();
    }
}
