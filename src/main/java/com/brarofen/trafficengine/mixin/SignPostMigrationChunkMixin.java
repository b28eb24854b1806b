package com.brarofen.trafficengine.mixin;

import com.brarofen.trafficengine.util.SignPostMigration;

import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Rewrites the block-state palettes of a saved chunk before the game reads its sections.
 */
@Mixin(targets = "net.minecraft.world.level.chunk.storage.ChunkSerializer")
public abstract class SignPostMigrationChunkMixin {

    @ModifyVariable(method = "read", at = @At("HEAD"), argsOnly = true)
    private static CompoundTag trafficengine$migrateChunk(CompoundTag chunkTag) {
        SignPostMigration.chunk(chunkTag);
        return chunkTag;
    }
}
