/*
 * Stores a BlockPos as a nested compound with int keys X, Y and Z under a caller's key, and reads
 * it back. A missing key or field reads as zero, so an absent position becomes the origin.
 */
package com.brarofen.trafficengine.util;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public final class NbtPositions {
    private NbtPositions() {}

    public static void putNbtPos(CompoundTag tag, String key, BlockPos pos) {
        CompoundTag position = new CompoundTag();
        position.putInt("X", pos.getX());
        position.putInt("Y", pos.getY());
        position.putInt("Z", pos.getZ());
        tag.put(key, position);
    }

    /** A missing key reads as the origin. */
    public static BlockPos getNbtBlockPos(CompoundTag tag, String key) {
        CompoundTag position = tag.getCompound(key);
        return new BlockPos(position.getInt("X"), position.getInt("Y"), position.getInt("Z"));
    }
}
