package com.brarofen.trafficengine.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A road barrier fence. Breaking it keeps fewer particles (ParticleEngineMixin). */
public class RoadBarrierFenceBlock extends Block {
    public RoadBarrierFenceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
