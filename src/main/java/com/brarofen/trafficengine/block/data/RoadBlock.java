package com.brarofen.trafficengine.block.data;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** A painted road block. */
public interface RoadBlock {
    DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /** True when the whole surface carries a base paint colour. */
    BooleanProperty BASE_PAINTED = BooleanProperty.create("base_painted");

    RoadType getDefaultRoadType();
}
