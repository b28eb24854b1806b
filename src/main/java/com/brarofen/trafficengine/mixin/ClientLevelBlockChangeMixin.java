package com.brarofen.trafficengine.mixin;

import com.brarofen.trafficengine.client.lighting.ClientColoredLighting;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Every client block change, from the server or predicted, reaches sendBlockUpdated; the coloured
 * light then rebuilds the sources near it.
 */
@Mixin(ClientLevel.class)
public class ClientLevelBlockChangeMixin {

    @Inject(method = "sendBlockUpdated", at = @At("HEAD"))
    private void trafficengine$blockChanged(BlockPos pos, BlockState oldState, BlockState newState, int flags,
                                            CallbackInfo ci) {
        ClientColoredLighting.blockChanged(pos);
    }
}
