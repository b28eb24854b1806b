/*
 * A traffic sign that stores a second plate shape for its back as BACK_SHAPE, next to the front
 * SHAPE it inherits from TrafficSignBlock. Placement is inherited. Because of the class check
 * there, clicking the side of a block that is not a post leaves this sign facing the player rather
 * than wall mounted.
 */
package com.brarofen.trafficengine.block;

import com.brarofen.trafficengine.block.data.TrafficSignShape;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** A traffic sign with a second picture on its back, whose plate has its own BACK_SHAPE. */
public class DoubleSidedTrafficSignBlock extends TrafficSignBlock {
    public static final EnumProperty<TrafficSignShape> BACK_SHAPE = EnumProperty.create("back_shape", TrafficSignShape.class);

    public DoubleSidedTrafficSignBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The back starts as a circle, the same as the inherited front default.
        registerDefaultState(defaultBlockState().setValue(BACK_SHAPE, TrafficSignShape.CIRCLE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // The superclass adds FACING, DIAGONAL, both mount flags and SHAPE first; skipping that
        // call would leave the inherited setValue calls without their properties.
        builder.add(BACK_SHAPE);
    }
}
