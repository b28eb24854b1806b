// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Keeps every vertex per RenderType, laid out as in BufferBuilder (x, y, z, u, v, r, g, b, a, light, overlay). */
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, List<float[]>> vertices = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return new BufferBuilder(type.mode(), type.format(), vertices.computeIfAbsent(type, t -> new ArrayList<>()));
        }

        public void endBatch() {}
    }
}
