package com.brarofen.trafficengine.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A guardrail. Breaking it keeps fewer particles (ParticleEngineMixin). */
public class GuardrailBlock extends Block {
    public GuardrailBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
