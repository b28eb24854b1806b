/*
 * Thins out block-break particles for certain blocks and changes the shape used to place those
 * particles. The wrapper around destroy sets a keep ratio for the block, resets a counter, runs
 * vanilla, and restores the earlier values in a finally block. The add hook reads that ratio, so
 * particles added outside destroy use the default 1/1 and are all kept. A separate hook replaces
 * the first VoxelShape stored in destroy.
 */
package com.brarofen.trafficengine.mixin;

import com.brarofen.trafficengine.block.AsphaltSpeedBumpBlock;
import com.brarofen.trafficengine.block.BikeLaneSeparatorBlock;
import com.brarofen.trafficengine.block.BoomBarrierBlock;
import com.brarofen.trafficengine.block.BoomBarrierPartBlock;
import com.brarofen.trafficengine.block.ConcreteBarrierBlock;
import com.brarofen.trafficengine.block.GuardrailBlock;
import com.brarofen.trafficengine.block.RetractableBarrierBlock;
import com.brarofen.trafficengine.block.RoadBarrierFenceBlock;
import com.brarofen.trafficengine.block.TrafficIslandBollardBlock;
import com.brarofen.trafficengine.block.TrafficLightBlock;
import com.brarofen.trafficengine.block.TrafficSignBlock;
import com.brarofen.trafficengine.registry.ModBlockTags;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ParticleEngine.class)
public class ParticleEngineMixin {

    @Shadow
    private ClientLevel level;

    /**
     * Together with the denominator, keeps numerator particles out of every denominator; 1/1 keeps
     * all.
     */
    @Unique private int trafficengine$breakParticleNumerator = 1;
    @Unique private int trafficengine$breakParticleDenominator = 1;
    /**
     * Counts particles offered to add during the current destroy.
     */
    @Unique private int trafficengine$breakParticleIndex;

    @WrapMethod(method = "destroy(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)V")
    private void trafficengine$reduceDestruction(BlockPos pos, BlockState state, Operation<Void> operation) {
        // The previous values are saved so a nested destroy call cannot leave the outer call's
        // ratio changed.
        int previousNumerator = trafficengine$breakParticleNumerator;
        int previousDenominator = trafficengine$breakParticleDenominator;
        int previousIndex = trafficengine$breakParticleIndex;

        trafficengine$breakParticleNumerator = 1;
        trafficengine$breakParticleDenominator = 1;
        // 7/20 keeps 7 of every 20 particles, 9/32 keeps 9 of 32, and the bollard and part case
        // keeps 1 of 2.
        if (state.getBlock() instanceof RetractableBarrierBlock || state.getBlock() instanceof RoadBarrierFenceBlock
                || state.getBlock() instanceof ConcreteBarrierBlock
                || state.getBlock() instanceof GuardrailBlock) {
            trafficengine$breakParticleNumerator = 7;
            trafficengine$breakParticleDenominator = 20;
        } else if (state.getBlock() instanceof BoomBarrierBlock) {
            trafficengine$breakParticleNumerator = 9;
            trafficengine$breakParticleDenominator = 32;
        } else if (state.getBlock() instanceof TrafficIslandBollardBlock
                || state.getBlock() instanceof BoomBarrierPartBlock) {
            trafficengine$breakParticleDenominator = 2;
        } else if (state.is(ModBlockTags.REDUCED_BREAK_PARTICLES)) {
            trafficengine$breakParticleNumerator = 3;
            trafficengine$breakParticleDenominator = 5;
        }
        trafficengine$breakParticleIndex = 0;
        // The finally block restores the ratio even if vanilla throws, so later particles are not
        // filtered by mistake.
        try {
            operation.call(pos, state);
        } finally {
            trafficengine$breakParticleNumerator = previousNumerator;
            trafficengine$breakParticleDenominator = previousDenominator;
            trafficengine$breakParticleIndex = previousIndex;
        }
    }

    @Inject(method = "add(Lnet/minecraft/client/particle/Particle;)V", at = @At("HEAD"), cancellable = true)
    private void trafficengine$skipSomeBreakParticles(Particle particle, CallbackInfo callback) {
        if (trafficengine$breakParticleDenominator == 1) {
            return;
        }
        // With a numerator and denominator that share no factor, index * n % d visits each value
        // from 0 to d-1 once per cycle, so exactly n of every d are kept. For 3/5, indices 0 to 4
        // give 0, 3, 1, 4, 2, which keeps indices 0, 2 and 4.
        int index = trafficengine$breakParticleIndex++ % trafficengine$breakParticleDenominator;
        if (index * trafficengine$breakParticleNumerator % trafficengine$breakParticleDenominator >= trafficengine$breakParticleNumerator) {
            callback.cancel();
        }
    }

    /**
     * Replaces the first VoxelShape local stored in destroy; the returned shape is the one vanilla
     * goes on to use.
     */
    @ModifyVariable(method = "destroy(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)V",
            at = @At("STORE"), ordinal = 0)
    private VoxelShape trafficengine$useStraightDestructionShape(VoxelShape shape, BlockPos pos, BlockState state) {
        if (state.getBlock() instanceof TrafficLightBlock && state.hasProperty(TrafficLightBlock.DIAGONAL)
                && state.getValue(TrafficLightBlock.DIAGONAL)) {
            // The shape of the same light without its diagonal flag is used in its place.
            return state.setValue(TrafficLightBlock.DIAGONAL, false).getShape(level, pos);
        }
        if (state.getBlock() instanceof TrafficSignBlock
                && (state.getValue(TrafficSignBlock.DIAGONAL)
                || state.getValue(TrafficSignBlock.POST_MOUNTED))) {
            // The sign's shape is taken with both the diagonal and post-mounted flags cleared.
            return state.setValue(TrafficSignBlock.DIAGONAL, false)
                    .setValue(TrafficSignBlock.POST_MOUNTED, false)
                    .getShape(level, pos);
        }
        // These blocks supply their own particle shape from their static destructionShape helpers.
        if (state.getBlock() instanceof BikeLaneSeparatorBlock) {
            return BikeLaneSeparatorBlock.destructionShape(state);
        }
        if (state.getBlock() instanceof AsphaltSpeedBumpBlock) {
            return AsphaltSpeedBumpBlock.destructionShape(state);
        }
        // Any other block keeps the shape vanilla computed.
        return shape;
    }
}
