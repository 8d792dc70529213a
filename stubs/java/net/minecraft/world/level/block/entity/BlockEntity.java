// Stand-in for Minecraft 1.20.1, not the real thing: the data a block keeps at its position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    public BlockEntity(BlockPos pos, BlockState state) {
    }

    /** Saves the block entity's own data, without its id and position; a plain one has none. */
    public CompoundTag m_187480_() { return new CompoundTag(); }
}
