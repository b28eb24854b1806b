/*
 * Turns up to four edge ports of one road block into a flat line mesh in block-local x and z
 * coordinates. connected chooses a shape from how many ports are finite and where they lie, then
 * builds one or more centre paths. Each path goes to curvedStrip, which widens it into quads for
 * each band and appends them to a cell-keyed map; strip is the two-point case of curvedStrip. Port
 * values are indexed by get2DDataValue and hold the coordinate along that edge: x for the north
 * and south edges, z for the east and west edges.
 */
package com.brarofen.trafficengine.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;

/** Builds automatic road line meshes for a single block from its neighbour connection ports. */
public final class RoadAutoGeometry {
    /**
     * Origin cell; connected returns only what pack produced under this key, or an empty array.
     */
    private static final RoadPaintPlan.Cell CELL = new RoadPaintPlan.Cell(0, 0, 0);

    private RoadAutoGeometry() {
    }

    /** Lateral offset of a line position, mirrored for south and west facings. */
    public static double offset(Direction facing, int position) {
        // The same position gives opposite offsets for opposite facings, so a line keeps the same
        // side of the block relative to the way it faces.
        return RoadStrokeGeometry.positionOffset(position)
              * (facing == Direction.NORTH || facing == Direction.EAST ? 1 : -1);
    }

    /**
     * Builds the line mesh from the neighbour ports (non-finite where unconnected). Without
     * neighbours the line runs straight along the facing; a single neighbour is continued
     * straight through to the opposite side. Two opposite ports give a straight (or dashed)
     * run, two adjacent ports a quarter-circle bend in 16 steps, and more ports spokes from
     * a shared centre.
     */
    public static float[] connected(
          Direction facing,
          int style,
          int position,
          double[] neighbours
    ) {
        // Copied because empty slots are filled below, which leaves the caller's array as given.
        double[] ports = neighbours.clone();
        var connected = new ArrayList<Direction>();
        for (var side : Direction.Plane.HORIZONTAL) {
            if (Double.isFinite(ports[side.get2DDataValue()])) {
                connected.add(side);
            }
        }
        // No neighbours: both edges the facing crosses get the default lateral coordinate, so a
        // straight line runs through the block.
        if (connected.isEmpty()) {
            ports[facing.get2DDataValue()] = ports[facing.getOpposite().get2DDataValue()] =
                  0.5 + offset(facing, position);
            connected.add(facing);
            connected.add(facing.getOpposite());
        } else if (connected.size() == 1) {
            var side = connected.get(0);
            ports[side.getOpposite().get2DDataValue()] = ports[side.get2DDataValue()];
            connected.add(side.getOpposite());
        }
        var mesh = new LinkedHashMap<RoadPaintPlan.Cell, List<Float>>();
        double width = RoadStrokeGeometry.lineWidth(style);
        // Style 2 draws two parallel bands 0.1875 either side of the path; other styles draw one
        // band on it.
        double[] bands = style == 2 ? new double[] {-0.1875, 0.1875} : new double[] {0};
        // Exactly two ports here, whether found directly or added above; three or four ports take
        // the spoke branch.
        if (connected.size() == 2) {
            var a = connected.get(0);
            var b = connected.get(1);
            var first = port(a, ports[a.get2DDataValue()]);
            var last = port(b, ports[b.get2DDataValue()]);
            if (a.getOpposite() == b) {
                if (style == 1) {
                    // Dashed: three pieces at 0 to 12.5%, 37.5 to 62.5% and 87.5 to 100% of the
                    // run, so each end piece is half as long as the middle one and sits against
                    // the block edge.
                    for (double[] run : new double[][] {{0, 0.125}, {0.375, 0.625}, {0.875, 1}}) {
                        strip(mesh, lerp(first, last, run[0]), lerp(first, last, run[1]), bands, width);
                    }
                } else {
                    strip(mesh, first, last, bands, width);
                }
            } else {
                // The bend is centred on the block corner shared by both edges, e.g. NORTH and
                // EAST give (1, 0).
                double cx = a == Direction.EAST || b == Direction.EAST ? 1 : 0;
                double cz = a == Direction.SOUTH || b == Direction.SOUTH ? 1 : 0;
                var path = new ArrayList<RoadStrokeGeometry.Point>();
                for (int i = 0; i <= 16; i++) {
                    // End points are taken exactly, not from cos and sin, so they stay exactly on
                    // the block edges that curvedStrip tests with == 0 and == 1.
                    if (i == 0) {
                        path.add(first);
                    } else if (i == 16) {
                        path.add(last);
                    } else {
                        // The angle runs from 0 at i = 0 to pi/2 at i = 16, moving the point from
                        // first to last on a quarter arc whose radii are the ports' distances from
                        // the corner; NORTH at x 0.5 and EAST at z 0.5 give a circle of radius
                        // 0.5.
                        double angle = i * Math.PI / 32;
                        path.add(new RoadStrokeGeometry.Point(
                              cx + (first.x() - cx) * Math.cos(angle) + (last.x() - cx) * Math.sin(angle),
                              cz + (first.z() - cz) * Math.cos(angle) + (last.z() - cz) * Math.sin(angle)
                        ));
                    }
                }
                curvedStrip(mesh, path, bands, width);
            }
        } else {
            // The spoke centre averages the ports on each axis, x from the north and south edges
            // and z from the east and west edges; e.g. N 0.4, S 0.6 and E 0.5 give (0.5, 0.5).
            double x = mean(
                  ports[Direction.NORTH.get2DDataValue()],
                  ports[Direction.SOUTH.get2DDataValue()],
                  0.5 + offset(facing, position)
            );
            double z = mean(
                  ports[Direction.EAST.get2DDataValue()],
                  ports[Direction.WEST.get2DDataValue()],
                  0.5 + offset(facing, position)
            );
            var centre = new RoadStrokeGeometry.Point(x, z);
            for (var side : connected) {
                var edge = port(side, ports[side.get2DDataValue()]);
                // Dashed spokes paint only the quarter next to the centre and the quarter next to
                // the edge.
                if (style == 1) {
                    strip(mesh, centre, lerp(centre, edge, 0.25), bands, width);
                    strip(mesh, lerp(centre, edge, 0.75), edge, bands, width);
                } else {
                    strip(mesh, centre, edge, bands, width);
                }
            }
        }
        return RoadStrokeGeometry.pack(mesh).getOrDefault(CELL, new float[0]);
    }

    /**
     * Mean of whichever of a and b are finite, or fallback when neither is.
     */
    private static double mean(double a, double b, double fallback) {
        return Double.isFinite(a) ? Double.isFinite(b) ? (a + b) / 2 : a : Double.isFinite(b) ? b : fallback;
    }

    /**
     * The side fixes one coordinate at 0 or 1 and coordinate supplies the other, e.g. EAST with
     * 0.3 gives (1, 0.3).
     */
    private static RoadStrokeGeometry.Point port(Direction side, double coordinate) {
        return new RoadStrokeGeometry.Point(
              side == Direction.WEST ? 0 : side == Direction.EAST
                    ? 1 : coordinate,
              side == Direction.NORTH ? 0 : side == Direction.SOUTH
                    ? 1 : coordinate
        );
    }

    /**
     * Point a fraction t of the way from a to b; t of 0 gives a and 1 gives b.
     */
    private static RoadStrokeGeometry.Point lerp(
          RoadStrokeGeometry.Point a,
          RoadStrokeGeometry.Point b,
          double t
    ) {
        return new RoadStrokeGeometry.Point(a.x() + (b.x() - a.x()) * t, a.z() + (b.z() - a.z()) * t);
    }

    private static void strip(
          Map<RoadPaintPlan.Cell, List<Float>> mesh,
          RoadStrokeGeometry.Point a,
          RoadStrokeGeometry.Point b,
          double[] bands,
          double width
    ) {
        curvedStrip(mesh, List.of(a, b), bands, width);
    }

    /**
     * Offsets the path sideways by each band plus and minus half the width, giving a left rail and
     * a right rail, then joins consecutive rail points into quads. Neighbouring path points must
     * differ, since a zero length makes the normal NaN.
     */
    private static void curvedStrip(
          Map<RoadPaintPlan.Cell, List<Float>> mesh,
          List<RoadStrokeGeometry.Point> path,
          double[] bands,
          double width
    ) {
        for (var band : bands) {
            var left = new ArrayList<RoadStrokeGeometry.Point>();
            var right = new ArrayList<RoadStrokeGeometry.Point>();
            for (int i = 0; i < path.size(); i++) {
                var p = path.get(i);
                // The tangent is a central difference, one-sided at the ends, and the normal is
                // that tangent turned a quarter turn.
                var before = path.get(Math.max(0, i - 1));
                var after = path.get(Math.min(path.size() - 1, i + 1));
                double dx = after.x() - before.x();
                double dz = after.z() - before.z();
                double length = Math.hypot(dx, dz);
                double nx = -dz / length;
                double nz = dx / length;
                // End points on a block edge keep their offset along that edge
                if (i == 0 || i == path.size() - 1) {
                    // On an edge x = 0 or 1 the offset runs along z, e.g. a path ending at x = 1
                    // puts its rails at z plus and minus half the width, so the rails end on the
                    // edge itself.
                    if (p.x() == 0 || p.x() == 1) {
                        nx = 0;
                        nz = Math.signum(dx);
                    } else if (p.z() == 0 || p.z() == 1) {
                        nx = -Math.signum(dz);
                        nz = 0;
                    }
                }
                var a = new RoadStrokeGeometry.Point(
                    p.x() + nx * (band + width / 2), p.z() + nz * (band + width / 2));
                var b = new RoadStrokeGeometry.Point(
                    p.x() + nx * (band - width / 2), p.z() + nz * (band - width / 2));
                // Interior points of curved paths are clamped 1/4096 inside the block, so rails
                // offset past an edge stay in the cell; end points stay on the edge.
                if (path.size() > 2 && i > 0 && i < path.size() - 1) {
                    a = interior(a);
                    b = interior(b);
                }
                left.add(a);
                right.add(b);
            }
            for (int i = 0; i < path.size() - 1; i++) {
                // Each quad walks the left rail forward and the right rail back, so consecutive
                // quads share an edge.
                RoadStrokeGeometry.appendPolygon(
                    mesh, 0, List.of(left.get(i), left.get(i + 1), right.get(i + 1), right.get(i)),
                    true, 4096);
            }
        }
    }

    private static RoadStrokeGeometry.Point interior(RoadStrokeGeometry.Point p) {
        double inset = 1 / 4096.0;
        return new RoadStrokeGeometry.Point(
              Math.max(inset, Math.min(1 - inset, p.x())),
              Math.max(inset, Math.min(1 - inset, p.z()))
        );
    }
}
