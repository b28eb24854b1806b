// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public final class BufferUploader {
    /** Stand-in: every mesh handed over for drawing, in order. */
    public static final List<MeshData> drawn = new ArrayList<>();

    private BufferUploader() {}

    public static void drawWithShader(MeshData mesh) { drawn.add(mesh); }
}
