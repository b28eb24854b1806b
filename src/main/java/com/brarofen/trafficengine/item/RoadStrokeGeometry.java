package com.brarofen.trafficengine.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stroke meshes of painted lines, split into per-block quads. */
public final class RoadStrokeGeometry {
    /** Stroke vertices sit on a full block's top, lifted like every marking. */
    private static final float TOP = 1 + RoadMarkingMesh.LIFT;
    private static final int GRID = 4096;
    /** Dashes are 2 blocks long; the gap is the brush's dash gap, 2 or 4. */
    private static final double DASH = 2;
    /** Centre of each band of a double line, either side of the path. */
    private static final double DOUBLE_OFFSET = 0.1875;

    private RoadStrokeGeometry() {
    }

    public record Point(double x, double z) {
    }

    /** Band width in blocks: solid 0.125; dashed, each band of double, and thick 0.25. */
    public static double lineWidth(int style) {
        return style == 0 ? 0.125 : 0.25;
    }

    /** Lateral line offset: 0 centre, 1 left, 2 right of the facing (0.375 either side). */
    public static double positionOffset(int position) {
        return position == 1 ? -0.375 : position == 2 ? 0.375 : 0;
    }

    /**
     * Clips the polygon (X and Z in blocks) against every block cell it covers and appends each
     * piece to Cell(x, y, z) as quads of 12 floats (x, y, z four times) in that cell's
     * coordinates, at a full block's top plus LIFT and snapped to 1/grid. A piece with more than four
     * corners is fanned into several quads, a triangle repeats its last corner. With upward set
     * each quad is wound to face up.
     */
    public static void appendPolygon(Map<RoadPaintPlan.Cell, List<Float>> mesh, int y, List<Point> polygon,
                                     boolean upward, int grid) {
        if (polygon.size() < 3) return;
        double[] bounds = bounds(polygon);
        for (int cx = (int) Math.floor(bounds[0]); cx < bounds[2]; cx++) {
            for (int cz = (int) Math.floor(bounds[1]); cz < bounds[3]; cz++) {
                List<Point> piece = polygon;
                for (int edge = 0; edge < 4 && piece.size() >= 3; edge++) piece = clip(piece, edge, cx, cz);
                List<Point> local = new ArrayList<>();
                for (Point p : piece) {
                    Point q = new Point(snap(p.x() - cx, grid), snap(p.z() - cz, grid));
                    if (local.isEmpty() || !local.get(local.size() - 1).equals(q)) local.add(q);
                }
                if (local.size() > 1 && local.get(0).equals(local.get(local.size() - 1))) {
                    local.remove(local.size() - 1);
                }
                double area = area(local);
                if (local.size() < 3 || Math.abs(area) < 1e-9) continue;
                // Negative shoelace area in (x, z) is the winding that faces up.
                if (upward && area > 0) Collections.reverse(local);
                List<Float> out = mesh.computeIfAbsent(new RoadPaintPlan.Cell(cx, y, cz), cell -> new ArrayList<>());
                for (int i = 1; i + 1 < local.size(); i += 2) {
                    Point[] quad = {local.get(0), local.get(i), local.get(i + 1),
                        local.get(Math.min(i + 2, local.size() - 1))};
                    for (Point p : quad) {
                        out.add((float) p.x());
                        out.add(TOP);
                        out.add((float) p.z());
                    }
                }
            }
        }
    }

    /** The polygon's extent as {minX, minZ, maxX, maxZ}. */
    static double[] bounds(List<Point> polygon) {
        double[] bounds = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (Point p : polygon) {
            bounds[0] = Math.min(bounds[0], p.x());
            bounds[1] = Math.min(bounds[1], p.z());
            bounds[2] = Math.max(bounds[2], p.x());
            bounds[3] = Math.max(bounds[3], p.z());
        }
        return bounds;
    }

    /** Turns the float lists into arrays, keeping the cell order and leaving out empty cells. */
    public static Map<RoadPaintPlan.Cell, float[]> pack(Map<RoadPaintPlan.Cell, List<Float>> mesh) {
        Map<RoadPaintPlan.Cell, float[]> packed = new LinkedHashMap<>();
        mesh.forEach((cell, values) -> {
            if (values.isEmpty()) return;
            float[] array = new float[values.size()];
            for (int i = 0; i < array.length; i++) array[i] = values.get(i);
            packed.put(cell, array);
        });
        return packed;
    }

    /**
     * A straight line from the centre of one cell to the centre of the other, reaching on to the
     * far edges of both end cells, in the start's plane. Width lines run one block apart, shifted
     * by the position's offset to the right of the travel direction.
     */
    public static Map<RoadPaintPlan.Cell, float[]> between(RoadPaintPlan.Cell from, RoadPaintPlan.Cell to, int width,
                                                         int style, int dashGap, int position) {
        double dx = to.x() - from.x(), dz = to.z() - from.z(), length = Math.hypot(dx, dz);
        if (length == 0) return Map.of();
        dx /= length * 2;
        dz /= length * 2;
        var path = List.of(new Point(from.x() + 0.5 - dx, from.z() + 0.5 - dz),
                new Point(to.x() + 0.5 + dx, to.z() + 0.5 + dz));
        Map<RoadPaintPlan.Cell, List<Float>> mesh = new LinkedHashMap<>();
        stroke(mesh, from.y(), path, false, width, style, dashGap, positionOffset(position));
        return pack(mesh);
    }

    /**
     * Draws a path (closed when its last point repeats the first) as width parallel lines one
     * block apart, centred on the path plus shift to its right. Style 2 draws two bands per line,
     * style 1 dashes of 2 blocks along the path with gaps of dashGap (2 or 4).
     */
    static void stroke(Map<RoadPaintPlan.Cell, List<Float>> mesh, int y, List<Point> path, boolean closed,
                       int width, int style, int dashGap, double shift) {
        int n = path.size();
        if (n < 2) return;
        double[] along = new double[n];
        Point[] normals = new Point[n];
        for (int i = 0; i < n; i++) {
            if (i > 0) along[i] = along[i - 1] + distance(path.get(i - 1), path.get(i));
            Point before = path.get(i > 0 ? i - 1 : closed ? n - 2 : 0);
            Point after = path.get(i < n - 1 ? i + 1 : closed ? 1 : n - 1);
            double dx = after.x() - before.x(), dz = after.z() - before.z(), length = Math.hypot(dx, dz);
            normals[i] = length == 0 ? new Point(0, 0) : new Point(-dz / length, dx / length);
        }
        double total = along[n - 1];
        double gap = dashGap == 4 ? 4 : 2;
        double width1 = lineWidth(style);
        double[] bands = style == 2 ? new double[] {-DOUBLE_OFFSET, DOUBLE_OFFSET} : new double[] {0};
        int lines = RoadPaintPlan.normalizeWidth(width);
        for (double start = 0; start < total; start += style == 1 ? DASH + gap : total) {
            double end = style == 1 ? Math.min(total, start + DASH) : total;
            // The run between start and end, with a point at least every block.
            List<Point> points = new ArrayList<>();
            List<Point> runNormals = new ArrayList<>();
            for (int i = 0; i < n - 1; i++) {
                if (along[i + 1] <= start || along[i] >= end || along[i + 1] == along[i]) continue;
                double a = Math.max(0, (start - along[i]) / (along[i + 1] - along[i]));
                double b = Math.min(1, (end - along[i]) / (along[i + 1] - along[i]));
                int steps = Math.max(1, (int) Math.ceil((b - a) * (along[i + 1] - along[i]) - 1e-9));
                for (int k = points.isEmpty() ? 0 : 1; k <= steps; k++) {
                    double t = a + (b - a) * k / steps;
                    points.add(lerp(path.get(i), path.get(i + 1), t));
                    Point normal = lerp(normals[i], normals[i + 1], t);
                    double length = Math.hypot(normal.x(), normal.z());
                    runNormals.add(length == 0 ? normal : new Point(normal.x() / length, normal.z() / length));
                }
            }
            for (int line = 0; line < lines; line++) {
                for (double band : bands) {
                    double offset = line - lines / 2 + shift + band;
                    for (int i = 0; i + 1 < points.size(); i++) {
                        appendPolygon(mesh, y, List.of(
                                rail(points.get(i), runNormals.get(i), offset + width1 / 2),
                                rail(points.get(i + 1), runNormals.get(i + 1), offset + width1 / 2),
                                rail(points.get(i + 1), runNormals.get(i + 1), offset - width1 / 2),
                                rail(points.get(i), runNormals.get(i), offset - width1 / 2)), true, GRID);
                    }
                }
            }
        }
    }

    static double distance(Point a, Point b) {
        return Math.hypot(b.x() - a.x(), b.z() - a.z());
    }

    static Point lerp(Point a, Point b, double t) {
        return new Point(a.x() + (b.x() - a.x()) * t, a.z() + (b.z() - a.z()) * t);
    }

    private static Point rail(Point p, Point normal, double offset) {
        return new Point(p.x() + normal.x() * offset, p.z() + normal.z() * offset);
    }

    private static double snap(double value, int grid) {
        return Math.round(value * grid) / (double) grid;
    }

    /** Shoelace area in (x, z): negative for the winding RoadStrokeBakedModel bakes as UP. */
    static double area(List<Point> polygon) {
        double sum = 0;
        for (int i = 0; i < polygon.size(); i++) {
            Point a = polygon.get(i), b = polygon.get((i + 1) % polygon.size());
            sum += a.x() * b.z() - b.x() * a.z();
        }
        return sum / 2;
    }

    /** Keeps the part of the polygon inside one edge of cell (cx, cz): 0 west, 1 east, 2 north, 3 south. */
    private static List<Point> clip(List<Point> polygon, int edge, int cx, int cz) {
        List<Point> out = new ArrayList<>();
        for (int i = 0; i < polygon.size(); i++) {
            Point a = polygon.get(i), b = polygon.get((i + 1) % polygon.size());
            double da = inside(a, edge, cx, cz), db = inside(b, edge, cx, cz);
            if (da >= 0) out.add(a);
            if (da >= 0 != db >= 0) {
                // The crossing lands exactly on the cell edge.
                Point c = lerp(a, b, da / (da - db));
                double line = edge == 0 ? cx : edge == 1 ? cx + 1 : edge == 2 ? cz : cz + 1;
                out.add(edge < 2 ? new Point(line, c.z()) : new Point(c.x(), line));
            }
        }
        return out;
    }

    private static double inside(Point p, int edge, int cx, int cz) {
        return switch (edge) {
            case 0 -> p.x() - cx;
            case 1 -> cx + 1 - p.x();
            case 2 -> p.z() - cz;
            default -> cz + 1 - p.z();
        };
    }
}
