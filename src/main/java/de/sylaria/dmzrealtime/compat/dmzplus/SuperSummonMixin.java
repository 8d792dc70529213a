/*
 * Cancels the super dragon-ball summon before its body runs when Cooldowns.allow refuses the
 * player for SUPER, and that check may also send the player a message. When the player is allowed,
 * the summon runs unchanged, and this hook starts no timer of its own.
 */
package de.sylaria.dmzrealtime.compat.dmzplus;

import de.sylaria.dmzrealtime.core.BallSet;
import de.sylaria.dmzrealtime.core.Cooldowns;

import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.kiziro.dmzplus.space.planet.SuperDballSummon", remap = false)
public abstract class SuperSummonMixin {
    @Inject(method = "summon", at = @At("HEAD"), cancellable = true)
    private static void guard(MinecraftServer server, ServerPlayer player, Map<?,?> balls, CallbackInfo ci) {
        if (!Cooldowns.allow(player, BallSet.SUPER)) ci.cancel();
    }
}
