/*
 * After FaceBakery bakes a quad, replaces its corner positions with per-face corners stored on the
 * face, rotates them the same way vanilla corners are rotated, and recomputes the quad's normal
 * and facing. It then may wrap the current quad in PlacementShadeQuad and then in EmissiveQuad.
 * The face is cast to EmissiveFace, so BlockElementFace must carry that interface, and its values
 * come from the face deserializer mixin. Each setReturnValue wraps the latest quad, so an emissive
 * face with custom corners ends up as an EmissiveQuad around the rebuilt quad.
 */
package com.brarofen.trafficengine.mixin;

import com.brarofen.trafficengine.client.model.EmissiveFace;
import com.brarofen.trafficengine.client.model.EmissiveQuad;
import com.brarofen.trafficengine.client.model.PlacementShadeQuad;
import com.mojang.math.Transformation;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockElementFace;
import net.minecraft.client.renderer.block.model.BlockElementRotation;
import net.minecraft.client.renderer.block.model.FaceBakery;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Carries custom element-space face corners through FaceBakery.
 */
@Mixin(FaceBakery.class)
public abstract class EmissiveFaceBakeryMixin {

    /**
     * Shadowed vanilla helper that applies the element's own rotation to a corner in place.
     */
    @Shadow
    private void applyElementRotation(Vector3f vector, BlockElementRotation rotation) {
    }

    /**
     * Shadowed vanilla helper that applies the model-state rotation to a position in place.
     */
    @Shadow
    public abstract void applyModelRotation(Vector3f position, Transformation modelRotation);

    @Inject(method = "bakeQuad(Lorg/joml/Vector3f;Lorg/joml/Vector3f;Lnet/minecraft/client/renderer/block/model/BlockElementFace;Lnet/minecraft/client/renderer/texture/TextureAtlasSprite;Lnet/minecraft/core/Direction;Lnet/minecraft/client/resources/model/ModelState;Lnet/minecraft/client/renderer/block/model/BlockElementRotation;Z)Lnet/minecraft/client/renderer/block/model/BakedQuad;",
            at = @At("RETURN"), cancellable = true)
    private void trafficengine$bake(Vector3f from, Vector3f to, BlockElementFace face, TextureAtlasSprite sprite,
                                    Direction direction, ModelState modelState,
                                    BlockElementRotation rotation, boolean shade,
                                    CallbackInfoReturnable<BakedQuad> callback) {
        EmissiveFace elementFace = (EmissiveFace) face;
        BakedQuad quad = callback.getReturnValue();

        float[] vertices = elementFace.trafficengine$getVertices();
        if (vertices != null) {
            // Works on a copy so the quad vanilla returned keeps its own vertex array.
            int[] data = quad.getVertices().clone();
            // Ints per vertex; the writes below use offsets 0 to 2 for position and offset 7 for
            // the packed normal.
            int stride = data.length / 4;
            Vector3f[] bakedCorners = new Vector3f[4];
            for (int index = 0; index < 4; index++) {
                Vector3f corner = new Vector3f(
                        vertices[index * 3],
                        vertices[index * 3 + 1],
                        vertices[index * 3 + 2]
                ).div(16.0F);
                // Element rotation runs before model rotation, the same order vanilla uses for its
                // own corners.
                applyElementRotation(corner, rotation);
                applyModelRotation(corner, modelState.getRotation());
                bakedCorners[index] = corner;

                data[index * stride] = Float.floatToRawIntBits(corner.x());
                data[index * stride + 1] = Float.floatToRawIntBits(corner.y());
                data[index * stride + 2] = Float.floatToRawIntBits(corner.z());
            }
            // The normal is the cross product of two edges from corner 0, so corner winding
            // decides which way it points.
            Vector3f recalculated = new Vector3f(bakedCorners[1]).sub(bakedCorners[0])
                    .cross(new Vector3f(bakedCorners[2]).sub(bakedCorners[0]));
            // If corners 0, 1 and 2 are collinear (for example corners 0 and 1 coincide), the
            // triangle 0, 2, 3 is used instead.
            if (recalculated.lengthSquared() < 1.0e-12F) {
                recalculated.set(bakedCorners[2]).sub(bakedCorners[0])
                        .cross(new Vector3f(bakedCorners[3]).sub(bakedCorners[0]));
            }
            if (recalculated.lengthSquared() > 1.0e-12F) {
                recalculated.normalize();
            } else {
                // A fully degenerate face falls back to pointing up so the normal and direction
                // stay defined.
                recalculated.set(0.0F, 1.0F, 0.0F);
            }
            // Each component becomes a signed byte in its own 8 bits: 1.0 gives 127 (0x7F), and
            // -1.0 gives -127, which masks to 0x81.
            int packedNormal = Math.round(recalculated.x() * 127.0F) & 0xFF
                    | (Math.round(recalculated.y() * 127.0F) & 0xFF) << 8
                    | (Math.round(recalculated.z() * 127.0F) & 0xFF) << 16;
            // Every vertex gets the same flat normal.
            for (int index = 0; index < 4; index++) {
                data[index * stride + 7] = packedNormal;
            }
            // Tint is kept, while the quad's direction comes from the recalculated normal rather
            // than the face's declared direction.
            quad = new BakedQuad(data, quad.getTintIndex(),
                    Direction.getNearest(recalculated.x(), recalculated.y(), recalculated.z()),
                    sprite, shade);
            callback.setReturnValue(quad);
        }

        // Emissive faces are excluded here and handled by the branch below.
        if (elementFace.trafficengine$matchesStraightShade() && !elementFace.trafficengine$isEmissive()) {
            // The face's unit step is shifted into a position, rotated by the model rotation, and
            // shifted back, so the rotated result can be read as a direction again.
            Vector3f shadeDirection = new Vector3f(direction.getStepX(), direction.getStepY(), direction.getStepZ());
            shadeDirection.add(0.5F, 0.5F, 0.5F);
            applyModelRotation(shadeDirection, modelState.getRotation());
            shadeDirection.sub(0.5F, 0.5F, 0.5F);
            quad = new PlacementShadeQuad(quad, Direction.getNearest(
                    shadeDirection.x(), shadeDirection.y(), shadeDirection.z()));
            callback.setReturnValue(quad);
        }
        // Runs even without custom corners, wrapping whichever quad is current at this point.
        if (elementFace.trafficengine$isEmissive()) {
            callback.setReturnValue(new EmissiveQuad(quad));
        }
    }
}
