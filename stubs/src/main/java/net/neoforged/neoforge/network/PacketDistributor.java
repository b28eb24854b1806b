// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run here.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// A payload sent to the server is encoded, decoded and handed to its handler with the host's server player.
public final class PacketDistributor {
    private PacketDistributor() {}

    public static Player serverPlayer;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        PayloadRegistrar.Entry entry = PayloadRegistrar.TO_SERVER.get(payload.type().id());
        if (entry == null) throw new IllegalStateException("No server handler for " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        entry.codec().encode(buf, payload);
        Player player = serverPlayer;
        entry.handler().handle((CustomPacketPayload) entry.codec().decode(buf), (net.neoforged.neoforge.network.handling.IPayloadContext) () -> player);
        for (CustomPacketPayload p : payloads) sendToServer(p);
    }
}
