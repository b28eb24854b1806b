/*
 * A 4 by 4 pixel post running the full block along its AXIS. Placement and rotation of AXIS come
 * from RotatedPillarBlock. Through ITrafficPostLike it accepts attachment from every side and
 * connects only along its own axis. TrafficSignBlock checks for this class when a sign is placed
 * against a side, to make that sign post mounted.
 */
package com.brarofen.trafficengine.block;

import com.brarofen.trafficengine.block.data.ITrafficPostLike;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A thin post along its axis that signs mount on. */
public class TrafficSignPostBlock extends RotatedPillarBlock implements ITrafficPostLike {
    private static final VoxelShape X = Block.box(0, 6, 6, 16, 10, 10);
    private static final VoxelShape Y = Block.box(6, 0, 6, 10, 16, 10);
    private static final VoxelShape Z = Block.box(6, 6, 0, 10, 10, 16);

    public TrafficSignPostBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // AXIS has three values, so the default branch catches only Y.
        return switch (state.getValue(AXIS)) {
            case X -> X;
            case Z -> Z;
            default -> Y;
        };
    }

    @Override
    public boolean canAttach(BlockState state, BlockPos pos, Direction direction) {
        // This ignores state, position and direction, so any side of any post accepts an
        // attachment.
        return true;
    }

    @Override
    public boolean canConnect(BlockState state, Direction direction) {
        // A vertical post connects only up and down; a horizontal one only along its length.
        return direction.getAxis() == state.getValue(AXIS);
    }

    @Override
    protected MapCodec<? extends RotatedPillarBlock> codec() {
        // The unit codec stores no fields and always decodes to this same block instance.
        return MapCodec.unit(this);
    }
}
