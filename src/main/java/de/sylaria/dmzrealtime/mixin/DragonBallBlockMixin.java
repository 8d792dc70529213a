/*
 * Puts a cooldown check in front of DragonBallBlock.use. For a server-side player whose
 * Cooldowns.allow answer for the block's ball set is false, use returns FAIL before any of its own
 * code runs. Any other player goes through unchanged.
 */
package de.sylaria.dmzrealtime.mixin;

import com.dragonminez.common.init.block.custom.DragonBallBlock;

import de.sylaria.dmzrealtime.core.BallSet;
import de.sylaria.dmzrealtime.core.Cooldowns;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DragonBallBlock.class)
public abstract class DragonBallBlockMixin {
    /**
     * remap = false because the method belongs to the DragonMineZ class, not to a mapped game
     * class.
     */
    @Shadow(remap = false) public abstract String getBallSetId();
    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void realtime$beforeRemoval(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit, CallbackInfoReturnable<InteractionResult> callback) { if (player instanceof ServerPlayer serverPlayer && !Cooldowns.allow(serverPlayer, BallSet.fromSet(getBallSetId()))) callback.setReturnValue(InteractionResult.FAIL); }
}
