/*
 * A thin bike-lane separator made of a 4-pixel-wide, 1.5-pixel-high curb along the facing axis and
 * a 2 by 2 post up to 12 pixels at the centre. Only the axis of the inherited FACING matters, so
 * opposite facings share one shape. The outline also serves as the collision shape, while
 * destructionShape hands out the curb alone.
 */
package com.brarofen.trafficengine.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A low curb along its facing axis with a flexible post in the middle. */
public class BikeLaneSeparatorBlock extends SpeedBumpBlock {
    private static final VoxelShape CURB_Z = Block.box(6, 0, 0, 10, 1.5, 16);
    private static final VoxelShape CURB_X = Block.box(0, 0, 6, 16, 1.5, 10);
    /**
     * Square and centred, so one post box serves both axes.
     */
    private static final VoxelShape POST = Block.box(7, 1.5, 7, 9, 12, 9);
    private static final VoxelShape SHAPE_Z = Shapes.or(CURB_Z, POST);
    private static final VoxelShape SHAPE_X = Shapes.or(CURB_X, POST);

    public BikeLaneSeparatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Break particles come from the curb alone, so none float where the thin post stood. */
    public static VoxelShape destructionShape(BlockState state) {
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? CURB_Z : CURB_X;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? SHAPE_Z : SHAPE_X;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Returning the outline makes the post block movement as well as the curb.
        return getShape(state, level, pos, context);
    }
}
