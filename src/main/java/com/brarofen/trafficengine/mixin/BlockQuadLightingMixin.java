/*
 * Wraps the call in the block renderer's putQuadData that passes a quad's vertex data to the
 * vertex consumer, so each block quad goes through ClientColoredLighting first. The wrapper asks
 * for a tint using the block position, the quad's facing and the quad's per-vertex lightmap. With
 * no tint the original call runs untouched; otherwise the colour multipliers are scaled by the
 * tint and the lightmap is swapped for the promoted one.
 */
package com.brarofen.trafficengine.mixin;

import com.brarofen.trafficengine.client.lighting.ClientColoredLighting;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Tints every block quad lit by coloured light and raises its block light to the light's level.
 */
@Mixin(ModelBlockRenderer.class)
public class BlockQuadLightingMixin {

    /**
     * The wrap applies only to a putBulkData call matching this full descriptor.
     */
    @WrapOperation(method = "putQuadData", at = @At(value = "INVOKE",
            target = "Lcom/mojang/blaze3d/vertex/VertexConsumer;putBulkData(Lcom/mojang/blaze3d/vertex/PoseStack$Pose;Lnet/minecraft/client/renderer/block/model/BakedQuad;[FFFFF[IIZ)V"))
    private void trafficengine$tint(VertexConsumer consumer, PoseStack.Pose pose, BakedQuad quad, float[] brightness,
                                    float red, float green, float blue, float alpha, int[] lightmap, int overlay,
                                    boolean readExistingColor, Operation<Void> original,
                                    @Local(argsOnly = true) BlockPos pos) {
        // pos comes from putQuadData's own arguments through @Local(argsOnly = true), because
        // putBulkData is never given the position.
        ClientColoredLighting.Tint tint = ClientColoredLighting.tint(pos, quad.getDirection(), lightmap);
        // A face with no coloured light in front of it is drawn unchanged.
        if (tint == null) {
            original.call(consumer, pose, quad, brightness, red, green, blue, alpha, lightmap, overlay, readExistingColor);
            return;
        }
        // Brightness, alpha, overlay and readExistingColor pass through unchanged; only the RGB
        // multipliers and the lightmap differ. For example, a tint of (1, 0.5, 0.5) on multipliers
        // of (1, 1, 1) gives (1, 0.5, 0.5).
        original.call(consumer, pose, quad, brightness, red * tint.red(), green * tint.green(), blue * tint.blue(), alpha,
                ClientColoredLighting.promoteLight(lightmap, tint.brightness()), overlay, readExistingColor);
    }
}
