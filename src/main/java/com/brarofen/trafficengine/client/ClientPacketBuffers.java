/*
 * Builds an empty, growable byte buffer tied to the current client connection's registry access,
 * for writing packet payloads. It throws instead of returning a buffer when there is no
 * connection.
 */
package com.brarofen.trafficengine.client;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ClientPacketBuffers {
    private ClientPacketBuffers() {
    }

    public static RegistryFriendlyByteBuf create() {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            throw new IllegalStateException("No active connection");
        }
        // Registry access is read at creation time, so the buffer can encode registry-backed
        // values for the connection it was made on.
        return new RegistryFriendlyByteBuf(Unpooled.buffer(), connection.registryAccess());
    }
}
