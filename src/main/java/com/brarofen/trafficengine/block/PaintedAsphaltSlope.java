/*
 * A layered road block that adds FACING and BASE_PAINTED to AsphaltSlope's LAYERS and WATERLOGGED
 * and keeps a pattern number per block instance. Each placed block gets a ColoredBlockEntity. It
 * never lets a placement replace it, so placing more of the item does not stack a layer. Placement
 * is inherited and sets only WATERLOGGED, so a fresh block keeps the default FACING of north and
 * starts unpainted.
 */
package com.brarofen.trafficengine.block;

import com.brarofen.trafficengine.block.data.RoadBlock;
import com.brarofen.trafficengine.block.data.RoadType;
import com.brarofen.trafficengine.block.entity.ColoredBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** A road layer block painted with a pattern; shares LAYERS and WATERLOGGED with AsphaltSlope. */
public class PaintedAsphaltSlope extends AsphaltSlope implements RoadBlock, EntityBlock {
    /**
     * Protected for subclasses; ConnectedRoadSlopeBlock passes -1 here.
     */
    protected final int pattern;

    public PaintedAsphaltSlope(BlockBehaviour.Properties properties, RoadType roadType, int pattern) {
        super(properties, roadType);
        this.pattern = pattern;
        // The superclass constructor already registered one dry layer; this keeps that and sets
        // the added properties.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(BASE_PAINTED, false));
    }

    @Override
    public boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        // This overrides AsphaltSlope's check, so holding the same item never stacks a layer on a
        // painted slope.
        return false;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ColoredBlockEntity(pos, state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // Calling super first keeps LAYERS and WATERLOGGED in the definition.
        builder.add(FACING, BASE_PAINTED);
    }
}
