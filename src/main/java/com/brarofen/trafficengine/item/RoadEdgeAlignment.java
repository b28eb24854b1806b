package com.brarofen.trafficengine.item;

/** Lines path points up with the middle of the road they lie on. */
public final class RoadEdgeAlignment {
    /** How far each way the road's edges are looked for. */
    private static final int REACH = 16;

    private RoadEdgeAlignment() {
    }

    /** Road at a column: 1 road like the start, 0 not, -1 unloaded. */
    public interface Surface {
        int at(int x, int z);
    }

    /**
     * Measures the road across X and across Z through the point's cell. Where both edges lie
     * within reach and the road's middle is at most half a block away, the point moves onto it,
     * e.g. a click on either middle cell of a four-wide road lands on the seam between them.
     */
    static RoadStrokeGeometry.Point align(RoadStrokeGeometry.Point point, Surface surface) {
        int x = (int) Math.floor(point.x()), z = (int) Math.floor(point.z());
        return new RoadStrokeGeometry.Point(middle(point.x(), x, z, 1, 0, surface),
                middle(point.z(), x, z, 0, 1, surface));
    }

    private static double middle(double coordinate, int x, int z, int stepX, int stepZ, Surface surface) {
        int low = edge(x, z, -stepX, -stepZ, surface), high = edge(x, z, stepX, stepZ, surface);
        if (low < 0 || high < 0) return coordinate;
        int cell = stepX != 0 ? x : z;
        double centre = cell + (high - low + 1) / 2.0;
        return Math.abs(centre - coordinate) <= 0.5 ? centre : coordinate;
    }

    /** Road cells beyond this one in the given direction, or -1 when the edge is out of reach. */
    private static int edge(int x, int z, int stepX, int stepZ, Surface surface) {
        for (int i = 1; i <= REACH; i++) {
            if (surface.at(x + stepX * i, z + stepZ * i) != 1) return i - 1;
        }
        return -1;
    }
}
