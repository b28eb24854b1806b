// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

/** Nothing is drawn here, so render state calls do nothing. */
public final class RenderSystem {
    private RenderSystem() {}

    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void depthMask(boolean write) {}
    public static void polygonOffset(float factor, float units) {}
    public static void enablePolygonOffset() {}
    public static void disablePolygonOffset() {}
    public static void setShader(Supplier<ShaderInstance> shader) {}
}
