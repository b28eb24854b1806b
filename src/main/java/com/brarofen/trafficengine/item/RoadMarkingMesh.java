/*
 * Produces the line-marking mesh drawn on a road block's top and down its sides. renderVertices
 * takes top quads from topVertices, which returns either a stored manual stroke or automatic lines
 * built by RoadAutoGeometry. Those automatic lines are fed edge ports agreed with the neighbouring
 * roads that neighbour finds. renderVertices then asks neighbour for each side's surface height
 * and passes these to shell, which pads the quads and adds skirts down to lower neighbours. Vertex
 * arrays are flat x, y, z triples in block-local units, four vertices per quad.
 */
package com.brarofen.trafficengine.item;

import com.brarofen.trafficengine.block.AsphaltSlope;
import com.brarofen.trafficengine.block.ConnectedRoadBlock;
import com.brarofen.trafficengine.block.ConnectedRoadSlopeBlock;
import com.brarofen.trafficengine.block.data.RoadBlock;
import com.brarofen.trafficengine.block.entity.ColoredBlockEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/** Shared geometry for road line marking meshes. */
public final class RoadMarkingMesh {
    /**
     * Height added above the surface, and the distance pad pushes top quads past the block faces;
     * shell subtracts it again when comparing a neighbour with a lifted top.
     */
    public static final float LIFT = 0.003125f;

    private RoadMarkingMesh() {
    }

    /**
     * A road surface beside the block: its position, its state, and its top height measured from
     * this block's bottom, e.g. a full block one level down gives 0.
     */
    private record Surface(BlockPos pos, BlockState state, double height) {
    }

    public static boolean connectedRoad(BlockState state) {
        return state.getBlock() instanceof ConnectedRoadBlock
              || state.getBlock() instanceof ConnectedRoadSlopeBlock;
    }

    /**
     * Surface top in block units: a slope with 4 layers gives 0.5, and any state without layers
     * gives 1.
     */
    public static double height(BlockState state) {
        return state.hasProperty(AsphaltSlope.LAYERS) ? state.getValue(AsphaltSlope.LAYERS) / 8.0 : 1;
    }

    /**
     * Returns the stored automatic line position, 0 for connected roads without a stroke, or a
     * position recovered from legacy vertices; -1 if there is none.
     */
    public static int automaticPosition(BlockState state, ColoredBlockEntity entity) {
        int position = entity.getAutomaticLinePosition();
        if (position >= 0) {
            return position;
        }
        // Reached only when no position is stored; a plain connected road without a stroke
        // defaults to position 0.
        if (state.getBlock() instanceof ConnectedRoadBlock && !state.getValue(ConnectedRoadBlock.STROKE)) {
            return 0;
        }
        // Only a stored -2 tries recovery from the stroke vertices; any other negative value gives
        // -1, a manual line.
        return position == -2 ? legacyPosition(state, entity.getStrokeVertices()) : -1;
    }

    /**
     * Recognises stored quads as an automatic straight line: they must span 0 to 1 along the
     * facing axis, cover the area expected for the style and be centred across at one of the three
     * position offsets; otherwise -1.
     */
    public static int legacyPosition(BlockState state, float[] vertices) {
        if (!connectedRoad(state) || vertices.length == 0) {
            return -1;
        }
        var facing = state.getValue(RoadBlock.FACING);
        double minX = 1, maxX = 0, minZ = 1, maxZ = 0, area = 0;
        // Reads whole 12-float quads only; any trailing floats are ignored.
        for (int i = 0; i + 11 < vertices.length; i += 12) {
            for (int v = 0; v < 4; v++) {
                minX = Math.min(minX, vertices[i + v * 3]);
                maxX = Math.max(maxX, vertices[i + v * 3]);
                minZ = Math.min(minZ, vertices[i + v * 3 + 2]);
                maxZ = Math.max(maxZ, vertices[i + v * 3 + 2]);
            }
            // Quad area as two triangles, v0 v1 v2 and v0 v2 v3, each half the absolute cross
            // product; a quad 1 long and 0.125 wide adds 0.125.
            for (int v = 1; v <= 2; v++) {
                area += Math.abs((vertices[i + v * 3] - vertices[i]) * (vertices[i + (v + 1) * 3 + 2] - vertices[i + 2])
                      - (vertices[i + v * 3 + 2] - vertices[i + 2]) * (vertices[i + (v + 1) * 3] - vertices[i])) / 2;
            }
        }
        boolean alongX = facing.getAxis() == Direction.Axis.X;
        if (Math.abs(alongX ? minX : minZ) > 1e-5 || Math.abs((alongX ? maxX : maxZ) - 1) > 1e-5) {
            return -1;
        }
        int style = state.getValue(ConnectedRoadBlock.STYLE).ordinal();
        // Expected total area: 0.125 for style 0, 0.5 for style 2 and 0.25 for the others; any
        // other total gives -1.
        if (Math.abs(area - (style == 0 ? 0.125 : style == 2 ? 0.5 : 0.25)) > 1e-5) {
            return -1;
        }
        // Centre across the line, in z for an X facing and in x otherwise, matched against 0.5
        // plus each position's offset.
        double centre = alongX ? (minZ + maxZ) / 2 : (minX + maxX) / 2;
        for (int position = 0; position <= 2; position++) {
            if (Math.abs(centre - 0.5 - RoadAutoGeometry.offset(facing, position)) < 1e-5) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Top-face line vertices: the stored stroke for manual lines, otherwise automatic geometry
     * joined to neighbouring connected roads of the same style.
     */
    public static float[] topVertices(
          BlockGetter level,
          BlockPos pos,
          BlockState state,
          ColoredBlockEntity entity
    ) {
        // A negative position means a manual line, so the stored stroke is returned unchanged.
        int position = automaticPosition(state, entity);
        if (position < 0) {
            return entity.getStrokeVertices();
        }
        double[] ports = {Double.NaN, Double.NaN, Double.NaN, Double.NaN};
        // Without a level every port stays NaN, which yields the straight default line.
        if (level != null) {
            for (var side : Direction.Plane.HORIZONTAL) {
                var neighbour = neighbour(level, pos, side, height(state));
                // Skips a side unless the neighbour is a connected road of the same style with a
                // colored entity. A -2 block beside a manual neighbour also needs its own stroke
                // to touch the shared edge, and the reverse check holds for a -2 neighbour beside
                // a manual block.
                if (neighbour == null
                      || !connectedRoad(neighbour.state)
                      || neighbour.state.getValue(ConnectedRoadBlock.STYLE)
                      != state.getValue(ConnectedRoadBlock.STYLE)
                      || !(level.getBlockEntity(neighbour.pos) instanceof ColoredBlockEntity other)
                      || (entity.getAutomaticLinePosition() == -2 && other.getAutomaticLinePosition() < 0
                      && !Double.isFinite(edgeCentre(entity.getStrokeVertices(), side)))
                      || (other.getAutomaticLinePosition() == -2 && entity.getAutomaticLinePosition() < 0
                      && !Double.isFinite(edgeCentre(other.getStrokeVertices(), side.getOpposite())))) {
                    continue;
                }
                int otherPosition = automaticPosition(neighbour.state, other);
                double local = 0.5
                      + RoadAutoGeometry.offset(
                      state.getValue(RoadBlock.FACING),
                      position
                );
                // Both automatic: the port is the mean of both lateral coordinates, e.g. 0.6 here
                // and 0.4 there give 0.5; the neighbour, if it accepts this block in turn, takes
                // the same mean, so both lines meet on the shared edge.
                if (otherPosition >= 0) {
                    ports[side.get2DDataValue()] = (local
                          + 0.5
                          + RoadAutoGeometry.offset(
                          neighbour.state.getValue(RoadBlock.FACING),
                          otherPosition
                    )) / 2;
                } else {
                    // Manual neighbour: the line follows the middle of its stroke on the shared
                    // edge; NaN leaves the side unconnected.
                    ports[side.get2DDataValue()] = edgeCentre(other.getStrokeVertices(), side.getOpposite());
                }
            }
        }
        float[] vertices = RoadAutoGeometry.connected(
              state.getValue(RoadBlock.FACING),
              state.getValue(ConnectedRoadBlock.STYLE).ordinal(),
              position,
              ports
        );
        // Every y is set to the surface height plus LIFT, so the automatic mesh lies flat just
        // above the block top.
        float y = (float) height(state) + LIFT;
        for (int i = 1; i < vertices.length; i += 3) {
            vertices[i] = y;
        }
        return vertices;
    }

    /**
     * Collects the along-edge coordinate of each vertex lying on the given block edge, within
     * 1e-5, and returns the mean of their extremes; NaN when none touch the edge or all share one
     * coordinate.
     */
    private static double edgeCentre(float[] vertices, Direction side) {
        double min = 1, max = 0;
        boolean found = false;
        for (int i = 0; i + 2 < vertices.length; i += 3) {
            float boundary = side.getAxis() == Direction.Axis.X ? vertices[i] : vertices[i + 2];
            if (!(Math.abs(boundary - (side == Direction.EAST
                  || side == Direction.SOUTH ? 1 : 0)) > 1e-5)) {
                float coordinate = side.getAxis() == Direction.Axis.X
                      ? vertices[i + 2] : vertices[i];
                min = Math.min(min, coordinate);
                max = Math.max(max, coordinate);
                found = true;
            }
        }
        return found && max > min ? (min + max) / 2 : Double.NaN;
    }

    /**
     * Checks the blocks beside pos at the same level, one below and one above, keeping roads with
     * no road on top, and returns the one whose surface is nearest top. Ties go to the lower
     * block; with top 1, a half slope beside (0.5) beats a full road below (0).
     */
    private static Surface neighbour(
          BlockGetter level,
          BlockPos pos,
          Direction side,
          double top
    ) {
        Surface closest = null;
        for (int dy = -1; dy <= 1; dy++) {
            var next = pos.relative(side).offset(0, dy, 0);
            var state = level.getBlockState(next);
            if (!RoadPainting.isRoad(state) || RoadPainting.isRoad(level.getBlockState(next.above()))) {
                continue;
            }
            double y = dy + height(state);
            if (closest == null || Math.abs(y - top) < Math.abs(closest.height - top)) {
                closest = new Surface(next, state, y);
            }
        }
        return closest;
    }

    /** Renders top quads plus vertical skirts to the neighbouring surface, not a full-height wall. */
    public static float[] renderVertices(
          BlockGetter level,
          BlockPos pos,
          BlockState state
    ) {
        // A block without a colored entity gets no marking.
        if (!(level.getBlockEntity(pos) instanceof ColoredBlockEntity entity)) {
            return new float[0];
        }
        float[] top = topVertices(level, pos, state, entity);
        double height = height(state);
        float[] bottoms = new float[4];
        Arrays.fill(bottoms, (float) height);
        // Skirt bottom per side: the neighbour's surface clamped at 0; with no neighbour a slope
        // drops to 0 and any other block keeps its own height, which gives no skirt on that side.
        for (var side : Direction.Plane.HORIZONTAL) {
            var neighbour = neighbour(level, pos, side, height);
            bottoms[side.get2DDataValue()] = neighbour != null
                  ? (float) Math.max(0, neighbour.height)
                  : state.getBlock() instanceof ConnectedRoadSlopeBlock ? 0 : (float) height;
        }
        return shell(top, bottoms);
    }

    /**
     * Pads top quads slightly past the block edges and adds a vertical skirt on each block-edge
     * side whose bottom lies below the top.
     */
    public static float[] shell(float[] top, float[] bottoms) {
        var mesh = new ArrayList<Float>();
        // Each 12-float quad yields its padded cap plus up to four skirts; any trailing floats are
        // ignored.
        for (int q = 0; q + 11 < top.length; q += 12) {
            var cap = Arrays.copyOfRange(top, q, q + 12);
            for (int v = 0; v < 4; v++) {
                cap[v * 3] = pad(cap[v * 3]);
                cap[v * 3 + 2] = pad(cap[v * 3 + 2]);
            }
            add(mesh, cap);
            for (int v = 0; v < 4; v++) {
                int a = v * 3;
                int b = ((v + 1) % 4) * 3;
                float ax = top[q + a];
                float az = top[q + a + 2];
                float bx = top[q + b];
                float bz = top[q + b + 2];
                // Skips edges whose two vertices coincide, as in a quad collapsed to a triangle.
                if (Math.abs(ax - bx) + Math.abs(az - bz) < 1e-6f) {
                    continue;
                }
                // The side is found from the unpadded coordinates, both ends exactly 0 or 1; edges
                // inside the block get no skirt.
                Direction side = ax == 0 && bx == 0 ? Direction.WEST
                      : ax == 1 && bx == 1 ? Direction.EAST
                      : az == 0 && bz == 0 ? Direction.NORTH
                      : az == 1 && bz == 1 ? Direction.SOUTH : null;
                if (side == null) {
                    continue;
                }
                // No skirt when the neighbour reaches the surface under the lifted line; a top at
                // 1.003125 is skipped beside a neighbour at 1, but beside 0.5 a skirt drops to
                // 0.5.
                if (bottoms[side.get2DDataValue()] >= top[q + a + 1] - LIFT - 1e-6f) {
                    continue;
                }
                float bottom = Math.max(0, bottoms[side.get2DDataValue()]);
                // The skirt hangs from the padded cap edge, so it sits just outside the block
                // face.
                add(mesh, new float[] {
                    cap[a], cap[a + 1], cap[a + 2],
                    cap[a], bottom, cap[a + 2],
                    cap[b], bottom, cap[b + 2],
                    cap[b], cap[b + 1], cap[b + 2]
                });
            }
        }
        float[] out = new float[mesh.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = mesh.get(i);
        }
        return out;
    }

    /**
     * Pushes a coordinate lying exactly on a block face outward by LIFT; coordinates inside the
     * block are unchanged.
     */
    private static float pad(float coordinate) {
        return coordinate == 0 ? -LIFT : coordinate == 1 ? 1 + LIFT : coordinate;
    }

    private static void add(List<Float> mesh, float[] quad) {
        for (float value : quad) {
            mesh.add(value);
        }
    }
}
