package com.brarofen.trafficengine.item;

import com.brarofen.trafficengine.item.RoadStrokeGeometry.Point;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Curved batch paths: 0 straight, 1 curve, 2 roundabout. */
public final class RoadCurveGeometry {
    /** Path samples per block of length. */
    private static final int SAMPLES = 4;

    private RoadCurveGeometry() {
    }

    /** The sampled centre line in the points' plane; empty when the points make no path. */
    public record Prepared(List<Point> path, boolean closed, int y) {
    }

    public static int normalize(int shape) {
        return Math.max(0, Math.min(2, shape));
    }

    /** Clicks a path needs: straight 2, curve 3, roundabout 4. */
    public static int pointCount(int shape) {
        return shape == 2 ? 4 : shape == 1 ? 3 : 2;
    }

    /**
     * Works from the block centres, each lined up with the middle of its road when a surface is
     * given. A curve is a quadratic Bezier from the first point to the third, pulled towards the
     * second, reaching half a block past both ends like a straight line. A roundabout is a closed
     * loop through all four points around the circle fitted to them, its radius blended smoothly
     * between the points, so four points on one circle give that circle.
     */
    public static Prepared prepare(List<RoadPaintPlan.Cell> points, int shape, RoadEdgeAlignment.Surface surface) {
        shape = normalize(shape);
        Prepared none = new Prepared(List.of(), false, 0);
        if (points.size() != pointCount(shape)) return none;
        int y = points.get(0).y();
        List<Point> p = new ArrayList<>();
        for (var cell : points) {
            if (cell.y() != y) return none;
            Point centre = new Point(cell.x() + 0.5, cell.z() + 0.5);
            p.add(surface == null ? centre : RoadEdgeAlignment.align(centre, surface));
        }
        List<Point> path = new ArrayList<>();
        if (shape < 2) {
            Point a = p.get(0), b = shape == 1 ? p.get(1) : lerp(p.get(0), p.get(1)), c = p.get(p.size() - 1);
            double length = RoadStrokeGeometry.distance(a, b) + RoadStrokeGeometry.distance(b, c);
            if (RoadStrokeGeometry.distance(a, c) == 0) return none;
            int steps = Math.max(8, (int) Math.ceil(length * SAMPLES));
            path.add(extend(a, b.equals(a) ? c : b));
            for (int i = 0; i <= steps; i++) {
                double t = (double) i / steps, u = 1 - t;
                path.add(new Point(u * u * a.x() + 2 * u * t * b.x() + t * t * c.x(),
                        u * u * a.z() + 2 * u * t * b.z() + t * t * c.z()));
            }
            path.add(extend(c, b.equals(c) ? a : b));
            return new Prepared(path, false, y);
        }
        Point centre = circleCentre(p);
        if (centre == null) return none;
        p.sort(Comparator.comparingDouble(q -> angle(centre, q)));
        double maxRadius = 0;
        for (int i = 0; i < p.size(); i++) {
            double radius = RoadStrokeGeometry.distance(centre, p.get(i));
            if (radius < 0.5 || angle(centre, p.get((i + 1) % p.size())) - angle(centre, p.get(i)) == 0) return none;
            maxRadius = Math.max(maxRadius, radius);
        }
        int perSector = Math.max(8, (int) Math.ceil(Math.PI / 2 * maxRadius * SAMPLES));
        for (int i = 0; i < p.size(); i++) {
            Point from = p.get(i), to = p.get((i + 1) % p.size());
            double a0 = angle(centre, from), a1 = angle(centre, to);
            if (a1 <= a0) a1 += 2 * Math.PI;
            double r0 = RoadStrokeGeometry.distance(centre, from), r1 = RoadStrokeGeometry.distance(centre, to);
            for (int k = 0; k < perSector; k++) {
                double t = (double) k / perSector, angle = a0 + (a1 - a0) * t;
                // Smooth blend: the loop crosses each point square to its radius.
                double radius = r0 + (r1 - r0) * (1 - Math.cos(Math.PI * t)) / 2;
                path.add(new Point(centre.x() + radius * Math.cos(angle), centre.z() + radius * Math.sin(angle)));
            }
        }
        path.add(path.get(0));
        return new Prepared(path, true, y);
    }

    /** The stroke of a prepared path, per block; empty for an empty path. */
    public static Map<RoadPaintPlan.Cell, float[]> between(Prepared prepared, int width, int style, int dashGap) {
        return draw(prepared, width, style, dashGap, 0);
    }

    /** A path drawn from its points without a road to line up with, shifted sideways by the line position dashPhase. */
    public static Map<RoadPaintPlan.Cell, float[]> preview(List<RoadPaintPlan.Cell> points, int shape, int width,
                                                         int style, int dashGap, int dashPhase) {
        return draw(prepare(points, shape, null), width, style, dashGap, RoadStrokeGeometry.positionOffset(dashPhase));
    }

    private static Map<RoadPaintPlan.Cell, float[]> draw(Prepared prepared, int width, int style, int dashGap,
                                                         double shift) {
        if (prepared == null || prepared.path().size() < 2) return Map.of();
        Map<RoadPaintPlan.Cell, List<Float>> mesh = new LinkedHashMap<>();
        RoadStrokeGeometry.stroke(mesh, prepared.y(), prepared.path(), prepared.closed(), width, style, dashGap, shift);
        return RoadStrokeGeometry.pack(mesh);
    }

    private static Point lerp(Point a, Point b) {
        return RoadStrokeGeometry.lerp(a, b, 0.5);
    }

    /** Half a block on from end, away from toward. */
    private static Point extend(Point end, Point toward) {
        double length = RoadStrokeGeometry.distance(end, toward);
        return new Point(end.x() - (toward.x() - end.x()) / length / 2, end.z() - (toward.z() - end.z()) / length / 2);
    }

    private static double angle(Point centre, Point p) {
        return Math.atan2(p.z() - centre.z(), p.x() - centre.x());
    }

    /** Least-squares circle through the points (x² + z² + Dx + Ez + F = 0), or null when they lie on a line. */
    private static Point circleCentre(List<Point> points) {
        double mx = 0, mz = 0;
        for (Point p : points) {
            mx += p.x() / points.size();
            mz += p.z() / points.size();
        }
        double xx = 0, xz = 0, zz = 0, xq = 0, zq = 0;
        for (Point p : points) {
            double x = p.x() - mx, z = p.z() - mz, q = x * x + z * z;
            xx += x * x;
            xz += x * z;
            zz += z * z;
            xq += x * q;
            zq += z * q;
        }
        double det = xx * zz - xz * xz;
        if (Math.abs(det) < 1e-9 * Math.max(1, xx * zz)) return null;
        double d = (-xq * zz + zq * xz) / det, e = (-zq * xx + xq * xz) / det;
        return new Point(mx - d / 2, mz - e / 2);
    }
}
