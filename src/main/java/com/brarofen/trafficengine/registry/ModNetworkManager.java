/*
 * Declares three client-to-server packet kinds, each wrapped in a Channel that knows its payload
 * type, a packet factory and a server handler. register() listens for the payload-registration
 * event and registers every channel under the version string "1". Sending encodes the packet into
 * a buffer and posts it to the server as a Payload. On the wire, a payload travels as the single
 * NBT tag read from that buffer. On receipt, the server builds a fresh packet, decodes it from the
 * payload buffer and passes it with the sending player to the handler.
 */
package com.brarofen.trafficengine.registry;

import com.brarofen.trafficengine.client.ClientPacketBuffers;
import com.brarofen.trafficengine.network.NetworkDirection;
import com.brarofen.trafficengine.network.NetworkPacketContext;
import com.brarofen.trafficengine.network.NetworkPacketData;
import com.brarofen.trafficengine.network.PacketStatus;
import com.brarofen.trafficengine.network.packets.cts.PaintBrushPacket;
import com.brarofen.trafficengine.network.packets.cts.PaintBrushUndoPacket;
import com.brarofen.trafficengine.network.packets.cts.RoadInformationSignPacket;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModNetworkManager {
    private ModNetworkManager() {}

    public static final Channel<RoadInformationSignPacket> UPDATE_ROAD_INFORMATION_SIGN =
            new Channel<>("update_road_information_sign", RoadInformationSignPacket::new, RoadInformationSignPacket::handle);
    public static final Channel<PaintBrushPacket> PAINT_BRUSH =
            new Channel<>("paint_brush", PaintBrushPacket::new, PaintBrushPacket::handle);
    public static final Channel<PaintBrushUndoPacket> PAINT_BRUSH_UNDO =
            new Channel<>("paint_brush_undo", PaintBrushUndoPacket::new, PaintBrushUndoPacket::handle);

    public static void register(IEventBus modBus) {
        modBus.addListener(RegisterPayloadHandlersEvent.class, event -> {
            // All three channels share one registrar and therefore the same version string.
            PayloadRegistrar registrar = event.registrar("1");
            for (Channel<?> channel : List.of(UPDATE_ROAD_INFORMATION_SIGN, PAINT_BRUSH, PAINT_BRUSH_UNDO))
                channel.register(registrar);
        });
    }

    /** One client-to-server packet kind; its server handler is the packet's static handle. */
    public static final class Channel<T extends NetworkPacketData> {
        /**
         * Identified as trafficengine:<id>; the same type object is used for sending and for
         * registration.
         */
        private final CustomPacketPayload.Type<Payload> type;
        private final Function<PacketStatus, T> factory;
        private final BiConsumer<T, NetworkPacketContext> handler;

        /**
         * Private, so channels exist only as the constants above.
         */
        private Channel(String id, Function<PacketStatus, T> factory, BiConsumer<T, NetworkPacketContext> handler) {
            this.type = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("trafficengine", id));
            this.factory = factory;
            this.handler = handler;
        }

        /**
         * Packets are always posted to the server. packet.encode must leave one NBT tag in the
         * buffer, since the codec forwards exactly one tag.
         */
        public void send(NetworkDirection direction, T packet) {
            FriendlyByteBuf data = ClientPacketBuffers.create();
            packet.encode(data);
            PacketDistributor.sendToServer(new Payload(type, data));
        }

        /**
         * Builds this channel's codec and server handler; it runs once per channel during the
         * registration event.
         */
        private void register(PayloadRegistrar registrar) {
            // The payload carries the packet's encoded tag; the wire form is that tag.
            StreamCodec<FriendlyByteBuf, Payload> codec = StreamCodec.of(
                    (buffer, payload) -> buffer.writeNbt(payload.data().readNbt()),
                    buffer -> {
                        // The received tag is rewritten into a new unpooled buffer so that
                        // decode() can read it back the same way encode() wrote it. The encoder
                        // reads from the payload's buffer, which advances its reader index.
                        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer());
                        data.writeNbt(buffer.readNbt());
                        return new Payload(type, data);
                    });
            registrar.playToServer(type, codec, (payload, context) -> {
                // Every received payload gets a new packet instance, created with status OK,
                // before decoding fills it.
                T packet = factory.apply(PacketStatus.OK);
                packet.decode(payload.data());
                // Only the sending player is passed to the handler, through NetworkPacketContext.
                handler.accept(packet, new NetworkPacketContext(context.player()));
            });
        }
    }

    /**
     * Pairs the channel's type with the encoded buffer; the type accessor satisfies
     * CustomPacketPayload.
     */
    private record Payload(CustomPacketPayload.Type<Payload> type, FriendlyByteBuf data) implements CustomPacketPayload {
    }
}
