/*
 * Gates the super summoning item's m_7203_ handler on the SUPER cooldown and turns the handler's
 * ItemCooldowns call into a no-op.
 */
package de.sylaria.dmzrealtime.compat.noea;

import de.sylaria.dmzrealtime.core.BallSet;
import de.sylaria.dmzrealtime.core.Cooldowns;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.butterjaffa.noeabosses.SuperShenronSummoningItem", remap = false)
public abstract class SummoningItemMixin {
    @Inject(method = "m_7203_", at = @At("HEAD"), cancellable = true)
    private void realtime$beforeToken(Level level, Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        // Only server players are checked, so on a client the handler runs as before. A refusal
        // returns at once with a result built from the stack in the used hand.
        if (player instanceof ServerPlayer sp && !Cooldowns.allow(sp, BallSet.SUPER)) cir.setReturnValue(InteractionResultHolder.m_19100_(player.m_21120_(hand)));
    }

    /**
     * Each matching ItemCooldowns call inside m_7203_ lands in this empty body, so its item and
     * int arguments are dropped and the call has no effect.
     */
    @Redirect(method = "m_7203_", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemCooldowns;m_41524_(Lnet/minecraft/world/item/Item;I)V"))
    private void realtime$removeTickItemLock(ItemCooldowns cooldowns, Item item, int ticks) {
    }
}
