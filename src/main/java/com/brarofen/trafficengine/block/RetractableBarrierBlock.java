package com.brarofen.trafficengine.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A retractable barrier. Breaking it keeps fewer particles (ParticleEngineMixin). */
public class RetractableBarrierBlock extends Block {
    public RetractableBarrierBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
