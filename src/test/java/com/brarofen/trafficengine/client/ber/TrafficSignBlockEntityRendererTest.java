/*
 * Draws a traffic sign block entity through its registered renderer and inspects the vertices
 * recorded per render type, to see where the front texture and background land. render() writes
 * the block and its texture NBT on the server, syncs it, and renders the client block entity into
 * a buffer source whose vertices map is keyed by render type. at() picks the entityTranslucent
 * layer of one texture and rounds one coordinate of each vertex to three decimals, so positions
 * can be compared as exact lists.
 */
package com.brarofen.trafficengine.client.ber;

import static com.brarofen.trafficengine.block.TrafficSignBlock.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brarofen.trafficengine.block.entity.TrafficSignBlockEntity;
import com.brarofen.trafficengine.registry.*;
import com.mojang.blaze3d.vertex.PoseStack;
import host.ExampleHost;
import java.util.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class TrafficSignBlockEntityRendererTest {
    /**
     * One static host serves every render call, so each call overwrites the same position with the
     * new state and data.
     */
    static final ExampleHost host = ExampleHost.start();
    static final String A = "trafficengine:a.png", B = "trafficengine:b.png";

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Map<RenderType, List<float[]>> render(BlockState state, String front) {
        BlockPos pos = new BlockPos(0, 64, 0);
        // FACING is forced to SOUTH so the same depth values below apply to every variant.
        host.server.setBlock(pos, state.setValue(FACING, Direction.SOUTH), 3);
        CompoundTag tag = new CompoundTag();
        tag.putString("texture", front);
        tag.putString("background", B);
        tag.putString("back_texture", B);
        TrafficSignBlockEntity sign = (TrafficSignBlockEntity) host.server.getBlockEntity(pos);
        sign.loadAdditional(tag, host.server.registryAccess());
        // The renderer draws the block entity from host.client, so the server-side load is
        // followed by notifyUpdate before drawing.
        sign.notifyUpdate();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        ((BlockEntityRenderer) host.renderers.blockEntityRenderers.get(ModBlockEntities.TRAFFIC_SIGN.get())
                .create(new BlockEntityRendererProvider.Context(host.minecraft.getBlockRenderer(), host.minecraft.font)))
                .render(host.client.getBlockEntity(pos), 0, new PoseStack(), buffers, 0xF000F0, 0);
        return buffers.vertices;
    }

    static List<Float> at(Map<RenderType, List<float[]>> drawn, String texture, int axis) {
        // Rounding, e.g. 0.59649 to 0.596, removes float noise; a texture that was never drawn
        // makes get return null and the stream call fail.
        return drawn.get(RenderType.entityTranslucent(ResourceLocation.parse(texture))).stream().map(v -> Math.round(v[axis] * 1000) / 1000f).toList();
    }

    // Job: traffic sign renderer (front on its face, background behind, tilts, double-sided, disposed).
    @Test
    void drawsSignFaces() {
        BlockState sign = ModBlocks.TRAFFIC_SIGN.get().defaultBlockState();
        var flat = render(sign, A);
        var diagonal = render(sign.setValue(DIAGONAL, true), A);
        var post = render(sign.setValue(POST_MOUNTED, true), A);
        var both = render(ModBlocks.DOUBLE_SIDED_TRAFFIC_SIGN.get().defaultBlockState(), A);
        // Flat sign: all four front vertices sit at depth 0.596 and the background just behind at
        // 0.565.
        assertEquals(Collections.nCopies(4, .596f), at(flat, A, 2));
        assertEquals(Collections.nCopies(4, .565f), at(flat, B, 2));
        // A diagonal sign keeps the front's Y values, but its vertices take two different depths,
        // so the face is no longer parallel to the block side.
        assertEquals(at(flat, A, 1), at(diagonal, A, 1));
        assertEquals(2, Set.copyOf(at(diagonal, A, 2)).size());
        // Post mounting keeps the X values and likewise splits the depth in two.
        assertEquals(at(flat, A, 0), at(post, A, 0));
        assertEquals(2, Set.copyOf(at(post, A, 2)).size());
        // Double-sided: the front stays at 0.596 and the back texture sits at 0.404, which is 1 -
        // 0.596, mirrored across the block's middle.
        assertEquals(Collections.nCopies(4, .596f), at(both, A, 2));
        assertEquals(Collections.nCopies(4, .404f), at(both, B, 2));
        // An empty front texture yields no vertices in any layer.
        assertTrue(render(sign, "").isEmpty());
    }
}
