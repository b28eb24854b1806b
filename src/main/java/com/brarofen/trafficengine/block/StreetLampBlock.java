/*
 * A lamp block that gives each placed block a StreetLampBlockEntity and emits light level 15 in
 * every state.
 */
package com.brarofen.trafficengine.block;

import com.brarofen.trafficengine.block.entity.StreetLampBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A street lamp: full block light, coloured by the paint its block entity saves. */
public class StreetLampBlock extends Block implements EntityBlock {
    public StreetLampBlock(BlockBehaviour.Properties properties) {
        // This replaces any light level already set on the passed properties; 15 is the highest
        // block light.
        super(properties.lightLevel(state -> 15));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new StreetLampBlockEntity(pos, state);
    }
}
