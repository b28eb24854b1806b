package com.brarofen.trafficengine.block;

import com.brarofen.trafficengine.block.data.RoadType;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A road surface block of one road type; unpainted unless a subclass says otherwise. */
public class AsphaltBlock extends Block {
    private final RoadType roadType;

    public AsphaltBlock(BlockBehaviour.Properties properties, RoadType roadType) {
        super(properties);
        this.roadType = roadType;
    }

    public RoadType getDefaultRoadType() {
        return roadType;
    }
}
