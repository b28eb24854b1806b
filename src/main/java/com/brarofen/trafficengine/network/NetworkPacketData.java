/*
 * Subclasses fill or read one CompoundTag; encode writes it to the buffer as NBT and decode reads
 * it back, so write and read must use the same keys.
 */
package com.brarofen.trafficengine.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

/** A packet whose fields travel as one CompoundTag. */
public abstract class NetworkPacketData {
    protected final PacketStatus status;

    protected NetworkPacketData(PacketStatus status) {
        this.status = status;
    }

    protected abstract void write(CompoundTag compound);

    protected abstract void read(CompoundTag compound);

    public final void encode(FriendlyByteBuf buffer) {
        CompoundTag compound = new CompoundTag();
        write(compound);
        buffer.writeNbt(compound);
    }

    public final void decode(FriendlyByteBuf buffer) {
        CompoundTag compound = buffer.readNbt();
        // A missing tag becomes an empty compound, so read never receives null.
        read(compound == null ? new CompoundTag() : compound);
    }
}
