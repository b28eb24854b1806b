/*
 * A painted road layer block that adds ConnectedRoadBlock's STYLE property, defaulting to SOLID,
 * on top of PaintedAsphaltSlope's layers, facing and paint. It passes -1 as its pattern.
 */
package com.brarofen.trafficengine.block;

import com.brarofen.trafficengine.block.data.ConnectedLineStyle;
import com.brarofen.trafficengine.block.data.RoadType;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** A road layer block carrying a connected line; its marking comes from the stroke model. */
public class ConnectedRoadSlopeBlock extends PaintedAsphaltSlope {
    public ConnectedRoadSlopeBlock(BlockBehaviour.Properties properties, RoadType roadType) {
        super(properties, roadType, -1);
        // The default already holds the layer, waterlogged, facing and paint values set by the
        // superclass constructors, so only STYLE is added.
        registerDefaultState(defaultBlockState().setValue(ConnectedRoadBlock.STYLE, ConnectedLineStyle.SOLID));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // This reuses ConnectedRoadBlock.STYLE, so both blocks share one set of style values.
        builder.add(ConnectedRoadBlock.STYLE);
    }
}
