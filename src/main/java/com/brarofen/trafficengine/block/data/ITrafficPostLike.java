package com.brarofen.trafficengine.block.data;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/** A block signs and posts can attach to or connect with. */
public interface ITrafficPostLike {
    boolean canAttach(BlockState state, BlockPos pos, Direction direction);

    boolean canConnect(BlockState state, Direction direction);
}
