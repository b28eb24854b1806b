// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public enum Mode { TRIANGLES, QUADS }
}
