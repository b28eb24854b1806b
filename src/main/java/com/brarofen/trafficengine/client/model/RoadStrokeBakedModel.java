/*
 * Wraps an existing baked model so that it returns its own quads plus extra flat quads built from
 * a packed vertex array of road strokes. Subclasses call decorate with the quads from the wrapped
 * model and a vertex array; decorate removes the wrapped model's quads that carry tint index 1 and
 * appends the baked strokes. bake turns each group of 12 floats (four xyz corners) into one quad
 * textured with the white sprite, and the result is cached per array instance. Every other model
 * property is passed through from the wrapped model, except isCustomRenderer, which is always
 * false.
 */
package com.brarofen.trafficengine.client.model;

import com.brarofen.trafficengine.item.RoadMarkingMesh;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** Overlays generated road strokes on top of an existing baked model. */
public abstract class RoadStrokeBakedModel implements BakedModel {
    protected final BakedModel original;
    private final TextureAtlasSprite white;
    /**
     * Arrays use identity equality, so a new array with equal contents is baked again. An entry is
     * dropped once nothing else holds its key array.
     */
    private final Map<float[], List<BakedQuad>> meshes = new WeakHashMap<>();

    protected RoadStrokeBakedModel(BakedModel original, TextureAtlasSprite white) {
        this.original = original;
        this.white = white;
    }

    protected List<BakedQuad> decorate(List<BakedQuad> base, BlockState state,
                                       Direction side, float[] vertices) {
        // With no stroke data, the wrapped model's quads are returned unchanged, including any
        // quads with tint index 1.
        if (vertices == null || vertices.length == 0) return base;
        // The capacity allows one extra quad for every 12 stroke floats.
        List<BakedQuad> result = new ArrayList<>(base.size() + vertices.length / 12);
        for (BakedQuad quad : base) {
            // Skip quads using the stroke tint index; the strokes are added from the mesh below.
            if (quad.getTintIndex() != 1) result.add(quad);
        }
        // Strokes are added only to the unculled (null side) list, so they appear once per block
        // rather than once per face query.
        if (side == null) {
            // WeakHashMap is not thread-safe, so the lookup and the bake run under the map's lock.
            synchronized (meshes) {
                result.addAll(meshes.computeIfAbsent(vertices, this::bake));
            }
        }
        return result;
    }

    /**
     * Thick markings are first passed through RoadMarkingMesh.shell, and the result of that path
     * is not cached.
     */
    public List<BakedQuad> bake(float[] vertices, boolean thickMarkings) {
        return bake(thickMarkings ? RoadMarkingMesh.shell(vertices, new float[4]) : vertices);
    }

    public List<BakedQuad> bake(float[] vertices) {
        List<BakedQuad> result = new ArrayList<>();
        // Each quad takes 12 floats. Leftover floats that do not fill a whole group are ignored,
        // so an array of 30 floats yields 2 quads.
        for (int q = 0; q + 11 < vertices.length; q += 12) {
            float[] face = Arrays.copyOfRange(vertices, q, q + 12);
            float ux = face[3] - face[0], uy = face[4] - face[1], uz = face[5] - face[2];
            float vx = face[6] - face[0], vy = face[7] - face[1], vz = face[8] - face[2];
            float nx = face[9] - face[0], ny = face[10] - face[1], nz = face[11] - face[2];
            // The sum of u×v and v×n, both measured from the first corner, gives an area-weighted
            // normal for the quad. For a flat square that lies in the y plane, only cy is
            // non-zero, and getNearest turns it into UP or DOWN depending on the winding.
            float cx = uy * vz - uz * vy + vy * nz - vz * ny;
            float cy = uz * vx - ux * vz + vz * nx - vx * nz;
            float cz = ux * vy - uy * vx + vx * ny - vy * nx;
            result.add(quad(face, Direction.getNearest(cx, cy, cz)));
        }
        // The returned list is immutable, so cached entries cannot be changed by callers.
        return List.copyOf(result);
    }

    private BakedQuad quad(float[] vertices, Direction face) {
        int[] data = new int[32];
        for (int v = 0; v < 4; v++) {
            int out = v * 8, in = v * 3;
            float x = vertices[in], y = vertices[in + 1], z = vertices[in + 2];
            data[out] = Float.floatToRawIntBits(x);
            data[out + 1] = Float.floatToRawIntBits(y);
            data[out + 2] = Float.floatToRawIntBits(z);
            // The vertex colour is opaque white, so any tint comes only from the tint index.
            data[out + 3] = 0xFFFFFFFF;
            // UVs are planar projections of the block-space position: z across X-facing quads,
            // otherwise x, and z for UP faces, otherwise y.
            float u = face.getAxis() == Direction.Axis.X ? z : x;
            float textureV = face == Direction.UP ? z : y;
            float shrink = white.uvShrinkRatio();
            // Coordinates are clamped to 0..1 and pulled toward the sprite centre by its shrink
            // ratio. With a ratio of 0.1, u = 1.2 clamps to 1 and becomes 0.95.
            u = 0.5f + (Math.max(0f, Math.min(1f, u)) - 0.5f) * (1f - shrink);
            textureV = 0.5f + (Math.max(0f, Math.min(1f, textureV)) - 0.5f)
                    * (1f - shrink);
            data[out + 4] = Float.floatToRawIntBits(white.getU(u));
            data[out + 5] = Float.floatToRawIntBits(white.getV(textureV));
            // The face normal is packed as signed bytes. UP gives 127 in the second byte, and
            // NORTH gives -127 & 0xFF = 0x81 in the third.
            data[out + 7] = (face.getStepX() * 127 & 0xFF)
                    | ((face.getStepY() * 127 & 0xFF) << 8)
                    | ((face.getStepZ() * 127 & 0xFF) << 16);
        }
        // Tint index 1 matches the filter in decorate, so baked strokes would be filtered out
        // again if they came back through a wrapped model.
        return new BakedQuad(data, 1, face, white, true);
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random) {
        return original.getQuads(state, side, random);
    }

    @Override
    public boolean useAmbientOcclusion() {
        return original.useAmbientOcclusion();
    }

    @Override
    public boolean isGui3d() {
        return original.isGui3d();
    }

    @Override
    public boolean usesBlockLight() {
        return original.usesBlockLight();
    }

    @Override
    public boolean isCustomRenderer() {
        return false;
    }

    @Override
    public TextureAtlasSprite getParticleIcon() {
        return original.getParticleIcon();
    }

    @Override
    public ItemTransforms getTransforms() {
        return original.getTransforms();
    }

    @Override
    public ItemOverrides getOverrides() {
        return original.getOverrides();
    }
}
