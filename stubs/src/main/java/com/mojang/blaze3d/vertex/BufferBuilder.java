// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Records each vertex as float[11]: x, y, z (after the pose), u, v, red, green, blue, alpha (0..255), light, overlay. */
public class BufferBuilder implements VertexConsumer {
    /**
     * Every slot exists whatever the format; the game writes only the elements its vertex format
     * declares.
     */
    public static final int X = 0, Y = 1, Z = 2, U = 3, V = 4, RED = 5, GREEN = 6, BLUE = 7, ALPHA = 8, LIGHT = 9, OVERLAY = 10;
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final List<float[]> vertices;
    private float[] current;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format, List<float[]> vertices) {
        this.mode = mode;
        this.format = format;
        this.vertices = vertices;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        current = new float[11];
        current[X] = x;
        current[Y] = y;
        current[Z] = z;
        vertices.add(current);
        return this;
    }

    private VertexConsumer set(int index, float... values) {
        System.arraycopy(values, 0, current, index, values.length);
        return this;
    }

    @Override public VertexConsumer setColor(int red, int green, int blue, int alpha) { return set(RED, red, green, blue, alpha); }
    @Override public VertexConsumer setUv(float u, float v) { return set(U, u, v); }
    @Override public VertexConsumer setUv1(int u, int v) { return set(OVERLAY, u | v << 16); }
    @Override public VertexConsumer setUv2(int u, int v) { return set(LIGHT, u | v << 16); }
    /**
     * Normals are dropped here, whereas the game's builder writes them for formats that have a
     * normal element.
     */
    @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }

    public MeshData buildOrThrow() {
        if (vertices.isEmpty()) throw new IllegalStateException("BufferBuilder was empty");
        return new MeshData(mode, format, List.copyOf(vertices));
    }
}
