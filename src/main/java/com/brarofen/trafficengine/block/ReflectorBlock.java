/*
 * A small road stud 6 by 6 pixels and 1 pixel high, centred on the block floor. The block has no
 * properties, so every state shares one shape.
 */
package com.brarofen.trafficengine.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A road reflector stud (trafficengine:reflector, formerly road_reflector; see SignPostMigration). */
public class ReflectorBlock extends Block {
    /**
     * Bounds of 5 to 11 on x and z centre the stud; at 1 pixel high it barely rises above the
     * road.
     */
    private static final VoxelShape SHAPE = Block.box(5, 0, 5, 11, 1, 11);

    public ReflectorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
