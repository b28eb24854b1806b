package com.brarofen.trafficengine.block;

import static com.brarofen.trafficengine.block.RoadInformationSignBlock.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brarofen.trafficengine.block.entity.RoadInformationSignBlockEntity;
import com.brarofen.trafficengine.client.screen.RoadInformationSignScreen;
import com.brarofen.trafficengine.data.RoadSignDesign;
import com.brarofen.trafficengine.network.NetworkPacketContext;
import com.brarofen.trafficengine.network.packets.cts.RoadInformationSignPacket;
import com.brarofen.trafficengine.registry.ModBlockEntities;
import com.mojang.blaze3d.vertex.PoseStack;
import host.ExampleHost;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class RoadInformationSignBlockTest {
    static final BlockPos POST = new BlockPos(0, 64, 0), SIGN = new BlockPos(1, 64, 0);
    ExampleHost host = ExampleHost.start();

    BlockState placed(String item, BlockPos pos, Direction side) {
        host.give(item, 1);
        host.place(pos, side);
        return host.server.getBlockState(pos);
    }

    RoadInformationSignBlockEntity sign(BlockPos pos) {
        return (RoadInformationSignBlockEntity) host.server.getBlockEntity(pos);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    int drawn(BlockPos pos) {
        BlockEntityRenderer renderer = host.renderers.blockEntityRenderers.get(ModBlockEntities.ROAD_INFORMATION_SIGN_BLOCK_ENTITY.get())
                .create(new BlockEntityRendererProvider.Context(host.minecraft.getBlockRenderer(), host.minecraft.font));
        var buffers = new MultiBufferSource.BufferSource();
        renderer.render(host.client.getBlockEntity(pos), 0, new PoseStack(), buffers, 0xF000F0, 0);
        return buffers.vertices.values().stream().mapToInt(List::size).sum();
    }

    // Job: post-mounted on a post's side, wall-mounted (variable speed only), free-standing with the upper connection.
    @Test
    void placementKinds() {
        placed("traffic_sign_post", POST, null);
        BlockState post = placed("highway_sign", SIGN, Direction.EAST);
        assertTrue(post.getValue(POST_MOUNTED));
        assertEquals(Direction.EAST, post.getValue(FACING));
        host.server.setBlock(new BlockPos(5, 64, 0), Blocks.STONE.defaultBlockState(), 3);
        BlockState wall = placed("variable_speed_sign", new BlockPos(6, 64, 0), Direction.EAST);
        assertTrue(wall.getValue(WALL_MOUNTED));
        assertEquals(Direction.EAST, wall.getValue(FACING));
        BlockState plain = placed("highway_sign", new BlockPos(5, 64, 1), Direction.SOUTH);
        assertFalse(plain.getValue(WALL_MOUNTED));
        assertEquals(Direction.NORTH, plain.getValue(FACING));
        placed("traffic_sign_post", new BlockPos(3, 65, 0), null);
        BlockState free = placed("direction_sign", new BlockPos(3, 64, 0), null);
        assertTrue(free.getValue(UP));
        host.breakBlock(new BlockPos(3, 65, 0));
        assertFalse(host.server.getBlockState(new BlockPos(3, 64, 0)).getValue(UP));
    }

    // Job: a wrench opens the editor; save sends the packet, the server configures the sign, clients get it, it is drawn.
    @Test
    void editorSaveConfiguresAndRenders() {
        placed("traffic_sign_post", POST, null);
        placed("direction_sign", SIGN, Direction.EAST);
        int before = drawn(SIGN);
        host.give("wrench", 1);
        host.use(SIGN, Direction.EAST, false);
        assertInstanceOf(RoadInformationSignScreen.class, host.minecraft.screen);
        host.type("Exit 12");
        assertTrue(host.press("Save"));
        assertNull(host.minecraft.screen);
        assertEquals("Exit 12", sign(SIGN).destination(0));
        assertEquals("Exit 12", ((RoadInformationSignBlockEntity) host.client.getBlockEntity(SIGN)).destination(0));
        assertTrue(drawn(SIGN) > before);
        host.use(SIGN, Direction.EAST, false);
        host.type("Nowhere");
        assertTrue(host.press("Discard"));
        assertNull(host.minecraft.screen);
        assertEquals("Exit 12", sign(SIGN).destination(0));
    }

    // Rules: the server ignores a packet from a player without a wrench, too far, a spectator or on a protected block.
    @Test
    void packetChecks() {
        placed("variable_speed_sign", SIGN, null);
        RoadInformationSignPacket packet = new RoadInformationSignPacket(SIGN, new String[]{"", "", ""}, new int[3], "", 0, 90, true, RoadSignDesign.DEFAULT);
        NetworkPacketContext context = new NetworkPacketContext(host.player);
        RoadInformationSignPacket.handle(packet, context);
        host.give("wrench", 1);
        host.player.setPos(1.5, 64, 9);
        RoadInformationSignPacket.handle(packet, context);
        host.player.setPos(1.5, 64, 8);
        host.player.spectator = true;
        RoadInformationSignPacket.handle(packet, context);
        host.player.spectator = false;
        host.server.protectedPositions.add(SIGN);
        RoadInformationSignPacket.handle(packet, context);
        assertEquals(70, sign(SIGN).speed());
        host.server.protectedPositions.clear();
        RoadInformationSignPacket.handle(packet, context);
        assertEquals(90, sign(SIGN).speed());
    }

    // Rules: configure cleans and clamps every field; a saved tag missing speed and enabled loads the defaults.
    @Test
    void configureClampsAndLoadDefaults() {
        placed("highway_sign", SIGN, null);
        RoadInformationSignBlockEntity sign = sign(SIGN);
        sign.configure(new String[]{" §aExit\u0007 12 "}, new int[]{9, -1, 3, 5}, "R".repeat(20), 7, 999, false, RoadSignDesign.DEFAULT);
        assertEquals("aExit 12", sign.destination(0));
        assertArrayEquals(new int[]{6, 0, 3}, new int[]{sign.arrow(0), sign.arrow(1), sign.arrow(2)});
        assertEquals(16, sign.route().length());
        assertEquals(3, sign.theme());
        assertEquals(200, sign.speed());
        sign.configure(new String[0], new int[0], null, -2, 0, false, RoadSignDesign.DEFAULT);
        assertEquals(0, sign.theme());
        assertEquals(5, sign.speed());
        assertEquals("", sign.route());
        sign.loadAdditional(new CompoundTag(), host.server.registryAccess());
        assertEquals(70, sign.speed());
        assertTrue(sign.enabled());
    }
}
