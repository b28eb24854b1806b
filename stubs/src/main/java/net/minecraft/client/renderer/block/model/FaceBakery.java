// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client.renderer.block.model;

import com.mojang.math.Transformation;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Turns one element face (corners in pixels) into a baked quad in block units. */
public class FaceBakery {
    /** Per direction: which of from (0) or to (1) each corner takes for x, y, z, outward winding. */
    private static final int[][] CORNERS = {
            {0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1}, // down
            {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0}, // up
            {1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0}, // north
            {0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1}, // south
            {0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1}, // west
            {1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0}, // east
    };

    /**
     * Unlike Minecraft's FaceBakery, this stub ignores the face's uv rotation, the model state's
     * uv lock and the rotation's rescale flag. It also reads a null uv array as the whole 0..16
     * texture.
     */
    public BakedQuad bakeQuad(Vector3f from, Vector3f to, BlockElementFace face, TextureAtlasSprite sprite,
                              Direction direction, ModelState modelState, BlockElementRotation rotation, boolean shade) {
        int[] data = new int[32];
        int[] pick = CORNERS[direction.ordinal()];
        float[] uvs = face.uv.uvs != null ? face.uv.uvs : new float[]{0, 0, 16, 16};
        Vector3f normal = new Vector3f();
        Vector3f[] corners = new Vector3f[4];
        for (int v = 0; v < 4; v++) {
            Vector3f corner = new Vector3f(pick[v * 3] == 0 ? from.x() : to.x(), pick[v * 3 + 1] == 0 ? from.y() : to.y(),
                    pick[v * 3 + 2] == 0 ? from.z() : to.z()).div(16.0F);
            applyElementRotation(corner, rotation);
            applyModelRotation(corner, modelState.getRotation());
            corners[v] = corner;
            data[v * 8] = Float.floatToRawIntBits(corner.x());
            data[v * 8 + 1] = Float.floatToRawIntBits(corner.y());
            data[v * 8 + 2] = Float.floatToRawIntBits(corner.z());
            data[v * 8 + 3] = -1;
            // Corners 0 and 1 take u0, corners 0 and 3 take v0.
            data[v * 8 + 4] = Float.floatToRawIntBits(sprite.getU((v < 2 ? uvs[0] : uvs[2]) / 16.0F));
            data[v * 8 + 5] = Float.floatToRawIntBits(sprite.getV((v == 0 || v == 3 ? uvs[1] : uvs[3]) / 16.0F));
        }
        new Vector3f(corners[1]).sub(corners[0]).cross(new Vector3f(corners[2]).sub(corners[0]), normal);
        Direction facing = normal.lengthSquared() > 1.0e-12F ? Direction.getNearest(normal.x(), normal.y(), normal.z()) : direction;
        int packed = facing.getStepX() * 127 & 0xFF | (facing.getStepY() * 127 & 0xFF) << 8 | (facing.getStepZ() * 127 & 0xFF) << 16;
        for (int v = 0; v < 4; v++) data[v * 8 + 7] = packed;
        return new BakedQuad(data, face.tintIndex, facing, sprite, shade);
    }

    private void applyElementRotation(Vector3f vector, BlockElementRotation rotation) {
        if (rotation == null) return;
        Vector3f origin = new Vector3f(rotation.origin()).div(16.0F);
        float angle = (float) Math.toRadians(rotation.angle());
        Matrix4f matrix = switch (rotation.axis()) {
            case X -> new Matrix4f().rotationX(angle);
            case Y -> new Matrix4f().rotationY(angle);
            case Z -> new Matrix4f().rotationZ(angle);
        };
        matrix.transformPosition(vector.sub(origin)).add(origin);
    }

    /** Turns a point in block units about the block centre. */
    public void applyModelRotation(Vector3f position, Transformation modelRotation) {
        if (modelRotation == Transformation.identity()) return;
        position.sub(0.5F, 0.5F, 0.5F);
        modelRotation.getMatrix().transformPosition(position);
        position.add(0.5F, 0.5F, 0.5F);
    }
}
