package com.brarofen.trafficengine.item;

import com.brarofen.trafficengine.item.RoadStrokeGeometry.Point;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Area painting. Shapes: 0 rectangle from two opposite corners, 1 triangle, 2 four corners in
 * click order; the outline runs through the corner blocks' centres. Styles: 1 outline, 2 outline
 * with diagonal hatching, 3 the whole area filled.
 */
public final class RoadAreaGeometry {
    private static final int GRID = 4096;
    /** Hatch lines follow x - z = c for every third c, so neighbouring areas line up. */
    private static final int HATCH_SPACING = 3;
    private static final Result EMPTY = new Result(Map.of(), List.of());

    private RoadAreaGeometry() {
    }

    /** Stroke vertices per block and the blocks to paint. */
    public record Result(Map<RoadPaintPlan.Cell, float[]> geometry, List<RoadPaintPlan.Cell> coverage) {
        public boolean isEmpty() {
            return geometry.isEmpty() || coverage.isEmpty();
        }
    }

    public static int cornerCount(int shape) {
        return shape == 1 ? 3 : shape == 2 ? 4 : 2;
    }

    /**
     * Empty when the corner count is wrong, the corners differ in height, or a triangle or
     * four-corner shape has no area or crosses itself. Lines are thick (style 3) strokes; a fill
     * covers every block whose centre lies inside or on the outline, each drawn as a full square.
     */
    public static Result between(List<RoadPaintPlan.Cell> corners, int shape, int style) {
        shape = Math.max(0, Math.min(2, shape));
        if (corners.size() != cornerCount(shape)) return EMPTY;
        int y = corners.get(0).y();
        List<Point> polygon = new ArrayList<>();
        for (var cell : corners) {
            if (cell.y() != y) return EMPTY;
            polygon.add(new Point(cell.x() + 0.5, cell.z() + 0.5));
        }
        if (shape == 0) {
            Point a = polygon.get(0), b = polygon.get(1);
            polygon = new ArrayList<>(List.of(a, new Point(b.x(), a.z()), b, new Point(a.x(), b.z())));
        } else if (Math.abs(RoadStrokeGeometry.area(polygon)) < 1e-9 || shape == 2
                && (crosses(polygon, 0, 2) || crosses(polygon, 1, 3))) {
            return EMPTY;
        }
        // A rectangle one block wide has repeated corners; they are dropped.
        for (int i = polygon.size() - 1; i > 0; i--) {
            if (polygon.get(i).equals(polygon.get(i - 1))) polygon.remove(i);
        }
        if (polygon.size() > 1 && polygon.get(0).equals(polygon.get(polygon.size() - 1))) polygon.remove(0);
        Map<RoadPaintPlan.Cell, List<Float>> mesh = new LinkedHashMap<>();
        if (style >= 3) {
            double[] bounds = RoadStrokeGeometry.bounds(polygon);
            List<RoadPaintPlan.Cell> coverage = new ArrayList<>();
            for (int z = (int) Math.floor(bounds[1]); z < bounds[3]; z++) {
                for (int x = (int) Math.floor(bounds[0]); x < bounds[2]; x++) {
                    if (!inside(polygon, new Point(x + 0.5, z + 0.5))) continue;
                    coverage.add(new RoadPaintPlan.Cell(x, y, z));
                    RoadStrokeGeometry.appendPolygon(mesh, y, List.of(new Point(x, z), new Point(x, z + 1),
                            new Point(x + 1, z + 1), new Point(x + 1, z)), true, GRID);
                }
            }
            return new Result(RoadStrokeGeometry.pack(mesh), List.copyOf(coverage));
        }
        double half = RoadStrokeGeometry.lineWidth(3) / 2;
        int edges = polygon.size() == 2 ? 1 : polygon.size();
        for (int i = 0; i < edges; i++) {
            Point a = polygon.get(i), b = polygon.get((i + 1) % polygon.size());
            double length = RoadStrokeGeometry.distance(a, b);
            double dx = (b.x() - a.x()) / length * half, dz = (b.z() - a.z()) / length * half;
            // Each side runs half a line width past its corners so the corners close.
            line(mesh, y, new Point(a.x() - dx, a.z() - dz), new Point(b.x() + dx, b.z() + dz));
        }
        if (style == 2) hatch(mesh, y, polygon);
        var geometry = RoadStrokeGeometry.pack(mesh);
        return new Result(geometry, List.copyOf(geometry.keySet()));
    }

    private static void line(Map<RoadPaintPlan.Cell, List<Float>> mesh, int y, Point a, Point b) {
        RoadStrokeGeometry.stroke(mesh, y, List.of(a, b), false, 1, 3, 2, 0);
    }

    /** Diagonal lines x - z = c cut to the inside of the outline (even-odd). */
    private static void hatch(Map<RoadPaintPlan.Cell, List<Float>> mesh, int y, List<Point> polygon) {
        if (polygon.size() < 3) return;
        double low = Double.MAX_VALUE, high = -Double.MAX_VALUE;
        for (Point p : polygon) {
            low = Math.min(low, p.x() - p.z());
            high = Math.max(high, p.x() - p.z());
        }
        for (long c = (long) Math.ceil(low / HATCH_SPACING) * HATCH_SPACING; c <= high; c += HATCH_SPACING) {
            List<Double> hits = new ArrayList<>();
            for (int i = 0; i < polygon.size(); i++) {
                Point a = polygon.get(i), b = polygon.get((i + 1) % polygon.size());
                double fa = a.x() - a.z() - c, fb = b.x() - b.z() - c;
                // Half-open so a corner on the line counts once.
                if (fa <= 0 == fb <= 0) continue;
                Point hit = RoadStrokeGeometry.lerp(a, b, fa / (fa - fb));
                hits.add(hit.x() + hit.z());
            }
            hits.sort(null);
            for (int i = 0; i + 1 < hits.size(); i += 2) {
                double u0 = hits.get(i), u1 = hits.get(i + 1);
                if (u1 - u0 < 1e-6) continue;
                line(mesh, y, new Point((u0 + c) / 2, (u0 - c) / 2), new Point((u1 + c) / 2, (u1 - c) / 2));
            }
        }
    }

    /** Inside by the even-odd rule, or on an edge. */
    private static boolean inside(List<Point> polygon, Point p) {
        boolean in = false;
        for (int i = 0; i < polygon.size(); i++) {
            Point a = polygon.get(i), b = polygon.get((i + 1) % polygon.size());
            double cross = (b.x() - a.x()) * (p.z() - a.z()) - (b.z() - a.z()) * (p.x() - a.x());
            if (Math.abs(cross) < 1e-9 && (p.x() - a.x()) * (p.x() - b.x()) <= 1e-9
                    && (p.z() - a.z()) * (p.z() - b.z()) <= 1e-9) return true;
            if (a.z() > p.z() != b.z() > p.z()
                    && p.x() < a.x() + (b.x() - a.x()) * (p.z() - a.z()) / (b.z() - a.z())) in = !in;
        }
        return in;
    }

    /** Whether side i (corner i to i + 1) and side j cross. */
    private static boolean crosses(List<Point> polygon, int i, int j) {
        Point a = polygon.get(i), b = polygon.get(i + 1), c = polygon.get(j), d = polygon.get((j + 1) % polygon.size());
        return side(a, b, c) * side(a, b, d) < 0 && side(c, d, a) * side(c, d, b) < 0;
    }

    private static double side(Point a, Point b, Point p) {
        return Math.signum((b.x() - a.x()) * (p.z() - a.z()) - (b.z() - a.z()) * (p.x() - a.x()));
    }
}
