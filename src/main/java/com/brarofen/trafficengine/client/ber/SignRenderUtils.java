/*
 * Draws textured, coloured quads for sign renderers into the buffer of the context's buffer
 * source, using the current top of its pose stack. renderTexture picks the render type and emits
 * four corners through vertex, which unpacks the colour and sets the normal from the facing.
 */
package com.brarofen.trafficengine.client.ber;

import com.brarofen.trafficengine.util.ColorValue;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class SignRenderUtils {
    private SignRenderUtils() {
    }

    /**
     * Draws one textured quad in the pose's xy plane at pos.z, from (pos.x, pos.y) to (pos.x +
     * width, pos.y + height), seen from +z; (u0, v0) is its top-left texture corner. facing is the
     * world direction the quad looks, used as its normal.
     */
    public static void renderTexture(ResourceLocation texture, RenderContext<?> context, Vector3f pos,
                                     float width, float height, float u0, float v0, float u1, float v1,
                                     Direction facing, ColorValue color, int light, boolean translucent) {
        // Translucent quads blend by alpha; otherwise the cutout type is used, which drops fully
        // transparent pixels.
        VertexConsumer consumer = context.multiBufferSource()
                .getBuffer(translucent ? RenderType.entityTranslucent(texture) : RenderType.entityCutout(texture));
        Matrix4f matrix = context.poseStack().last().pose();
        float x0 = pos.x();
        float y0 = pos.y();
        float x1 = x0 + width;
        float y1 = y0 + height;
        // The corners go counter-clockwise seen from +z: bottom-left, bottom-right, top-right,
        // top-left; v1 sits at the bottom because texture v grows downward while y grows upward.
        vertex(consumer, matrix, x0, y0, pos.z(), u0, v1, facing, color, light);
        vertex(consumer, matrix, x1, y0, pos.z(), u1, v1, facing, color, light);
        vertex(consumer, matrix, x1, y1, pos.z(), u1, v0, facing, color, light);
        vertex(consumer, matrix, x0, y1, pos.z(), u0, v0, facing, color, light);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, float x, float y, float z, float u, float v,
                               Direction facing, ColorValue color, int light) {
        int argb = color.getAsARGB();
        // Example: argb 0x80FF0000 gives red 255, green 0, blue 0 and alpha 128; the unsigned
        // shift keeps alpha from turning negative.
        consumer.addVertex(matrix, x, y, z)
                .setColor(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(facing.getStepX(), facing.getStepY(), facing.getStepZ());
    }
}
