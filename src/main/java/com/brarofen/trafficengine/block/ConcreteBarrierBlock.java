package com.brarofen.trafficengine.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A concrete road barrier. Breaking it keeps fewer particles (ParticleEngineMixin). */
public class ConcreteBarrierBlock extends Block {
    public ConcreteBarrierBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
