/*
 * A full-height road block painted with one pattern number fixed per block instance. It carries
 * FACING and BASE_PAINTED state and a ColoredBlockEntity at each position. It has no placement
 * override, so a placed block takes the default state: facing north, unpainted.
 */
package com.brarofen.trafficengine.block;

import com.brarofen.trafficengine.block.data.RoadBlock;
import com.brarofen.trafficengine.block.data.RoadType;
import com.brarofen.trafficengine.block.entity.ColoredBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** A flat road block painted with one pattern ("<type>_pattern_<n>"). */
public class PatternRoadBlock extends AsphaltBlock implements RoadBlock, EntityBlock {
    /**
     * Protected so subclasses can read the pattern they were built with.
     */
    protected final int pattern;

    public PatternRoadBlock(BlockBehaviour.Properties properties, RoadType roadType, int pattern) {
        super(properties, roadType);
        this.pattern = pattern;
        // stateDefinition.any() works here because this class defines every property itself; both
        // are set so the default is fully specified.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(BASE_PAINTED, false));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ColoredBlockEntity(pos, state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // There is no super call; the base Block definition adds no properties, so only these two
        // exist.
        builder.add(FACING, BASE_PAINTED);
    }
}
