/*
 * A traffic light housing whose state holds a horizontal FACING and a DIAGONAL flag. Placement
 * reuses TrafficSignBlock.facingState, and each placed block gets a TrafficLightBlockEntity. The
 * outline is a full-height column taken from three fixed boxes: a 7 by 7 square for diagonal
 * states, otherwise a 6 by 5 box whose longer side lies across the facing axis.
 */
package com.brarofen.trafficengine.block;

import com.brarofen.trafficengine.block.entity.TrafficLightBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A traffic light housing, facing the road or turned 45° when DIAGONAL; its lamps live in the block entity. */
public class TrafficLightBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * This is a separate property from TrafficSignBlock.DIAGONAL; facingState takes the property
     * as an argument, so it sets this one.
     */
    public static final BooleanProperty DIAGONAL = BooleanProperty.create("diagonal");

    private static final VoxelShape SHAPE_Z = Block.box(5, 0, 5.5, 11, 16, 10.5);
    private static final VoxelShape SHAPE_X = Block.box(5.5, 0, 5, 10.5, 16, 11);
    /**
     * One square covers every diagonal turn, whatever FACING holds.
     */
    private static final VoxelShape SHAPE_DIAGONAL = Block.box(4.5, 0, 4.5, 11.5, 16, 11.5);

    public TrafficLightBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(DIAGONAL, false));
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // DIAGONAL is checked first, so FACING does not affect a diagonal outline.
        if (state.getValue(DIAGONAL)) return SHAPE_DIAGONAL;
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? SHAPE_Z : SHAPE_X;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // facingState rounds (yaw + 180) / 45 to one of 8 steps. Yaw 0 gives step 4, which is
        // even, so the light faces the player's opposite direction. Yaw 45 gives step 5, which is
        // odd, so DIAGONAL is set with FACING from2DDataValue(2), north.
        return TrafficSignBlock.facingState(defaultBlockState(), context, DIAGONAL);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING belongs to the superclass but must still be registered here, or the state would
        // lack it.
        builder.add(FACING, DIAGONAL);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TrafficLightBlockEntity(pos, state);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        // The unit codec stores no fields and always decodes to this same block instance.
        return MapCodec.unit(this);
    }
}
