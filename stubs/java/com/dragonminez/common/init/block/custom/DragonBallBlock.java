// Stand-in for DragonMineZ, not the real mod: a dragon ball of one set; used with all seven of its set within
// eight blocks, it takes them and summons the set's dragon for the player.
package com.dragonminez.common.init.block.custom;

import com.dragonminez.common.init.entities.dragon.DragonDefinition;
import com.dragonminez.common.init.entities.dragon.DragonWishEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

public class DragonBallBlock extends Block implements EntityBlock {
    private final String ballSetId;

    public DragonBallBlock(String ballSetId) { this.ballSetId = ballSetId; }

    public String getBallSetId() { return ballSetId; }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BlockEntity(pos, state); }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        Map<Block, BlockPos> balls = new HashMap<>();
        for (int x = -8; x <= 8; x++) for (int y = -8; y <= 8; y++) for (int z = -8; z <= 8; z++) {
            BlockPos at = new BlockPos(pos.x() + x, pos.y() + y, pos.z() + z);
            if (level.m_8055_(at).getBlock() instanceof DragonBallBlock ball && ball.ballSetId.equals(ballSetId)) balls.put(ball, at);
        }
        if (balls.size() < 7) return InteractionResult.PASS;
        balls.values().forEach(at -> level.m_7471_(at, false));
        String dragonId = DragonDefinition.ALL.entrySet().stream().filter(entry -> entry.getValue().getBallSetId().equals(ballSetId)).findFirst().orElseThrow().getKey();
        var dragon = (DragonWishEntity) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("dragonminez", dragonId)).m_20615_(level);
        dragon.setDragonDefinitionId(dragonId);
        dragon.setOwnerName(player.m_7755_().getString());
        dragon.m_6034_(pos.x(), pos.y() + 1, pos.z());
        level.m_7967_(dragon);
        return InteractionResult.CONSUME;
    }
}
