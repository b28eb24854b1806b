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

/** An asphalt hump across the road, stepped in two layers; FACING is the way traffic crosses it. */
public class AsphaltSpeedBumpBlock extends SpeedBumpBlock {
    private static final VoxelShape SHAPE_Z = Shapes.or(Block.box(0, 0, 2, 16, 1, 14), Block.box(0, 1, 4, 16, 2, 12));
    private static final VoxelShape SHAPE_X = Shapes.or(Block.box(2, 0, 0, 14, 1, 16), Block.box(4, 1, 0, 12, 2, 16));
    private static final VoxelShape DESTRUCTION_Z = Block.box(0, 0, 2, 16, 2, 14);
    private static final VoxelShape DESTRUCTION_X = Block.box(2, 0, 0, 14, 2, 16);

    public AsphaltSpeedBumpBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** One box over the whole hump, so breaking it spawns one box's particles rather than one set per layer. */
    public static VoxelShape destructionShape(BlockState state) {
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? DESTRUCTION_Z : DESTRUCTION_X;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? SHAPE_Z : SHAPE_X;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getShape(state, level, pos, context);
    }
}
