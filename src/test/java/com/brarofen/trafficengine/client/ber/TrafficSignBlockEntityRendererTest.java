package com.brarofen.trafficengine.client.ber;

import static org.junit.jupiter.api.Assertions.*;

import com.brarofen.trafficengine.block.TrafficSignBlock;
import com.brarofen.trafficengine.block.entity.TrafficSignBlockEntity;
import com.brarofen.trafficengine.registry.ModBlockEntities;
import com.brarofen.trafficengine.registry.ModBlocks;
import com.mojang.blaze3d.vertex.PoseStack;
import host.ExampleHost;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class TrafficSignBlockEntityRendererTest {
    static final String FRONT = "trafficengine:textures/sign/stop.png", BACK = "trafficengine:textures/sign/plate.png";

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Map<RenderType, List<float[]>> render(BlockState state, String texture, String background, String back) {
        ExampleHost host = ExampleHost.start();
        BlockPos pos = new BlockPos(0, 64, 0);
        host.server.setBlock(pos, state.setValue(TrafficSignBlock.FACING, Direction.SOUTH), 3);
        CompoundTag tag = new CompoundTag();
        tag.putString("texture", texture);
        tag.putString("background", background);
        tag.putString("back_texture", back);
        TrafficSignBlockEntity sign = (TrafficSignBlockEntity) host.server.getBlockEntity(pos);
        sign.loadAdditional(tag, host.server.registryAccess());
        sign.notifyUpdate();
        BlockEntityRenderer renderer = host.renderers.blockEntityRenderers.get(ModBlockEntities.TRAFFIC_SIGN.get())
                .create(new BlockEntityRendererProvider.Context(host.minecraft.getBlockRenderer(), host.minecraft.font));
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.render(host.client.getBlockEntity(pos), 0, new PoseStack(), buffers, 0xF000F0, 0);
        return buffers.vertices;
    }

    static List<float[]> quad(Map<RenderType, List<float[]>> drawn, String texture) {
        List<float[]> quad = drawn.get(RenderType.entityTranslucent(ResourceLocation.parse(texture)));
        assertEquals(4, quad.size());
        return quad;
    }

    static List<Float> axis(List<float[]> quad, int i) {
        return quad.stream().map(v -> Math.round(v[i] * 1000) / 1000f).toList();
    }

    // Job: traffic sign renderer (front on its face, background behind, tilts, double-sided, disposed).
    @Test
    void drawsSignFaces() {
        BlockState sign = ModBlocks.TRAFFIC_SIGN.get().defaultBlockState();
        List<float[]> front = quad(render(sign, FRONT, BACK, ""), FRONT);
        assertEquals(List.of(0f, 1f, 1f, 0f), axis(front, 0));
        assertEquals(List.of(0.596f, 0.596f, 0.596f, 0.596f), axis(front, 2));
        assertEquals(List.of(0.565f, 0.565f, 0.565f, 0.565f), axis(quad(render(sign, FRONT, BACK, ""), BACK), 2));

        List<float[]> diagonal = quad(render(sign.setValue(TrafficSignBlock.DIAGONAL, true), FRONT, "", ""), FRONT);
        assertEquals(axis(front, 1), axis(diagonal, 1));
        assertNotEquals(axis(front, 2), axis(diagonal, 2));
        List<float[]> post = quad(render(sign.setValue(TrafficSignBlock.POST_MOUNTED, true), FRONT, "", ""), FRONT);
        assertEquals(axis(front, 0), axis(post, 0));
        assertNotEquals(axis(front, 2), axis(post, 2));

        Map<RenderType, List<float[]>> both = render(ModBlocks.DOUBLE_SIDED_TRAFFIC_SIGN.get().defaultBlockState(), FRONT, "", BACK);
        assertEquals(0.596f, axis(quad(both, FRONT), 2).get(0));
        assertEquals(0.404f, axis(quad(both, BACK), 2).get(0));

        assertTrue(render(sign, "", BACK, "").isEmpty());
    }
}
