/*
 * Unit-tests the geometry behind road painting on literal inputs: batch line plans, surface height
 * choice, dashed and offset stroke meshes, polygon clipping into cells, curve and roundabout
 * paths, filled and hatched areas, snapping to road edges and automatic connected-road lines.
 * Meshes are float arrays of quads, 12 floats each (four x, y, z vertices), and area(), range()
 * and quads() read that layout.
 */
package com.brarofen.trafficengine.item;

import static org.junit.jupiter.api.Assertions.*;

import com.brarofen.trafficengine.item.RoadPaintPlan.Cell;
import com.brarofen.trafficengine.item.RoadStrokeGeometry.Point;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

class RoadGeometryTest {
    private static Cell c(int x, int y, int z) { return new Cell(x, y, z); }

    /**
     * Shoelace sum of each quad in the x-z plane; the sign gives the winding, and up-facing quads
     * come out negative, as the last check in strokeRules requires.
     */
    private static double area(float[] v) {
        double sum = 0;
        for (int q = 0; q + 11 < v.length; q += 12)
            for (int i = 0; i < 4; i++) sum += v[q + i * 3] * v[q + (i + 1) % 4 * 3 + 2] - v[q + (i + 1) % 4 * 3] * v[q + i * 3 + 2];
        return sum / 2;
    }

    /**
     * Minimum and maximum of one coordinate (0 for x, 1 for y, 2 for z) over every vertex.
     */
    private static double[] range(float[] v, int axis) {
        double lo = 9, hi = -9;
        for (int i = axis; i < v.length; i += 3) { lo = Math.min(lo, v[i]); hi = Math.max(hi, v[i]); }
        return new double[] {lo, hi};
    }

    // Positions survive only in single mode and straight width-1 batch lines; batch lines stop at 256, sit right of travel, follow Y; surface height prefers the line, then the higher.
    @Test
    void planAndSurfaceRules() {
        // Without batch the position 2 is returned unchanged; with batch, position 1 survives only
        // with the last two arguments 0 and 1, while position 3 or other last arguments give 0.
        assertEquals(2, RoadPaintPlan.normalizePosition(false, 5, 2, 7));
        assertEquals(1, RoadPaintPlan.normalizePosition(true, 1, 0, 1));
        assertEquals(0, RoadPaintPlan.normalizePosition(true, 3, 0, 1));
        assertEquals(0, RoadPaintPlan.normalizePosition(true, 1, 1, 2));
        // A run of 256 along X yields 257 cells; a Z span of 257 is over the limit and yields
        // none.
        assertEquals(257, RoadPaintPlan.between(c(0, 0, 0), c(256, 0, 10), 1).size());
        assertTrue(RoadPaintPlan.between(c(0, 0, 0), c(10, 0, -257), 1).isEmpty());
        // At width 2 each step adds its cell and a neighbour on the right of travel; going east
        // that neighbour is at z-1.
        assertEquals(List.of(c(0, 0, -1), c(0, 0, 0), c(1, 0, -1), c(1, 0, 0)), RoadPaintPlan.between(c(0, 0, 0), c(1, 0, 0), 2));
        assertEquals(List.of(c(-1, 0, 0), c(0, 0, 0), c(-2, 0, -1), c(-1, 0, -1)), RoadPaintPlan.between(c(0, 0, 0), c(-1, 0, -1), 2));
        // Y is interpolated along the line: the third cell from (0,0,0) to (4,4,4) is (2,2,2).
        assertEquals(c(2, 2, 2), RoadPaintPlan.between(c(0, 0, 0), c(4, 4, 4), 1).get(2));
        // Halfway between heights 64 and 66 the line's own 65 is used when the test allows it,
        // else the higher 66; at the start only heights below 63 are allowed, which gives 62, and
        // below 62 no height is found.
        assertEquals(66, RoadPaintSurface.height(c(2, 0, 0), c(0, 64, 0), c(4, 66, 0), y -> y != 65));
        assertEquals(65, RoadPaintSurface.height(c(2, 0, 0), c(0, 64, 0), c(4, 66, 0), y -> true));
        assertEquals(62, RoadPaintSurface.height(c(0, 0, 0), c(0, 64, 0), c(4, 66, 0), y -> y < 63));
        assertNull(RoadPaintSurface.height(c(0, 0, 0), c(0, 64, 0), c(4, 66, 0), y -> y < 62));
    }

    // Dashes are 2 long with gaps of 2 or 4; positions 1/2 sit 0.375 left/right of travel; clipped pieces keep the polygon's area and face up.
    @Test
    void strokeRules() {
        // Over Z 0..11, dashes are 2 long: gap 2 gives cells 0-1, 4-5 and 8-9, and gap 4 gives 0-1
        // and 6-7.
        assertEquals(new TreeSet<>(List.of(0, 1, 4, 5, 8, 9)), zs(RoadStrokeGeometry.between(c(0, 0, 0), c(0, 0, 11), 1, 1, 2, 0)));
        assertEquals(new TreeSet<>(List.of(0, 1, 6, 7)), zs(RoadStrokeGeometry.between(c(0, 0, 0), c(0, 0, 11), 1, 1, 4, 0)));
        // Going +Z, last argument 2 puts the stroke at x 0.0625..0.1875 and 1 at 0.8125..0.9375,
        // each centred 0.375 from the middle 0.5.
        assertArrayEquals(new double[] {0.0625, 0.1875}, range(RoadStrokeGeometry.between(c(0, 0, 0), c(0, 0, 3), 1, 0, 2, 2).get(c(0, 0, 0)), 0), 1e-6);
        assertArrayEquals(new double[] {0.8125, 0.9375}, range(RoadStrokeGeometry.between(c(0, 0, 0), c(0, 0, 3), 1, 0, 2, 1).get(c(0, 0, 0)), 0), 1e-6);
        // Fourth argument 2 makes a twin stroke: two quads spanning x 0.1875..0.8125.
        float[] twin = RoadStrokeGeometry.between(c(0, 0, 0), c(0, 0, 3), 1, 2, 2, 0).get(c(0, 0, 0));
        assertArrayEquals(new double[] {0.1875, 0.8125}, range(twin, 0), 1e-6);
        assertEquals(2, quads(twin).size());
        Map<Cell, List<Float>> mesh = new LinkedHashMap<>();
        // The diamond at y 5 has diagonals of 3, so its area is 3 × 3 / 2 = 4.5; it is clipped
        // over the 9 cells x, z 0..2, and the centre cell (1,5,1) is fully covered, with area 1.
        RoadStrokeGeometry.appendPolygon(mesh, 5, List.of(new Point(1.5, 0), new Point(3, 1.5), new Point(1.5, 3), new Point(0, 1.5)), true, 4096);
        Map<Cell, float[]> packed = RoadStrokeGeometry.pack(mesh);
        assertEquals(9, packed.size());
        assertEquals(-1, area(packed.get(c(1, 5, 1))), 1e-6);
        assertEquals(-4.5, packed.values().stream().mapToDouble(RoadGeometryTest::area).sum(), 1e-6);
        packed.values().forEach(v -> { for (float[] q : quads(v)) assertTrue(area(q) <= 1e-9); });
    }

    private static TreeSet<Integer> zs(Map<Cell, float[]> mesh) {
        TreeSet<Integer> z = new TreeSet<>();
        mesh.keySet().forEach(cell -> z.add(cell.z()));
        return z;
    }

    private static List<float[]> quads(float[] v) {
        List<float[]> out = new ArrayList<>();
        for (int q = 0; q + 11 < v.length; q += 12) out.add(java.util.Arrays.copyOfRange(v, q, q + 12));
        return out;
    }

    // Curves, roundabouts and areas reject bad points; a roundabout on four circle points is that circle; fills take edge centres, hatching reaches inside.
    @Test
    void curveAndAreaRules() {
        // Empty paths for two points, uneven heights, a repeated end point, four collinear points,
        // and a repeated point among four.
        assertTrue(RoadCurveGeometry.prepare(List.of(c(0, 0, 0), c(4, 0, 0)), 1, null).path().isEmpty());
        assertTrue(RoadCurveGeometry.prepare(List.of(c(0, 0, 0), c(2, 0, 3), c(4, 1, 0)), 1, null).path().isEmpty());
        assertTrue(RoadCurveGeometry.prepare(List.of(c(0, 0, 0), c(2, 0, 3), c(0, 0, 0)), 1, null).path().isEmpty());
        assertTrue(RoadCurveGeometry.prepare(List.of(c(0, 0, 0), c(1, 0, 0), c(2, 0, 0), c(3, 0, 0)), 2, null).path().isEmpty());
        assertTrue(RoadCurveGeometry.prepare(List.of(c(0, 0, 0), c(0, 0, 0), c(4, 0, 0), c(2, 0, 2)), 2, null).path().isEmpty());
        // Four points 3 from the origin make a closed loop, and every path point lies 3 from the
        // cell centre (0.5, 0.5).
        var loop = RoadCurveGeometry.prepare(List.of(c(-3, 0, 0), c(0, 0, -3), c(3, 0, 0), c(0, 0, 3)), 2, null);
        assertTrue(loop.closed());
        loop.path().forEach(p -> assertEquals(3, Math.hypot(p.x() - 0.5, p.z() - 0.5), 1e-6));
        // No area for three points in mode 0, points at different heights, collinear points, or a
        // self-crossing quadrilateral.
        assertTrue(RoadAreaGeometry.between(List.of(c(0, 0, 0), c(2, 0, 2), c(4, 0, 0)), 0, 1).isEmpty());
        assertTrue(RoadAreaGeometry.between(List.of(c(0, 0, 0), c(2, 1, 2)), 0, 1).isEmpty());
        assertTrue(RoadAreaGeometry.between(List.of(c(0, 0, 0), c(2, 0, 2), c(4, 0, 4)), 1, 3).isEmpty());
        assertTrue(RoadAreaGeometry.between(List.of(c(0, 0, 0), c(4, 0, 4), c(4, 0, 0), c(0, 0, 4)), 2, 3).isEmpty());
        // A two-point fill over 0..2 by 0..1 covers 3 × 2 = 6 cells; the right triangle with legs
        // 4 covers a 5+4+3+2+1 = 15 cell staircase.
        assertEquals(6, RoadAreaGeometry.between(List.of(c(0, 0, 0), c(2, 0, 1)), 0, 3).coverage().size());
        assertEquals(15, RoadAreaGeometry.between(List.of(c(0, 0, 0), c(4, 0, 0), c(0, 0, 4)), 1, 3).coverage().size());
        // A 4 by 4 outline in style 1 covers the 16 - 4 = 12 border cells and skips the inner
        // (1,0,1); style 2 reaches it.
        var outline = RoadAreaGeometry.between(List.of(c(0, 0, 0), c(3, 0, 3)), 0, 1).coverage();
        assertEquals(12, outline.size());
        assertFalse(outline.contains(c(1, 0, 1)));
        assertTrue(RoadAreaGeometry.between(List.of(c(0, 0, 0), c(3, 0, 3)), 0, 2).coverage().contains(c(1, 0, 1)));
    }

    // Points snap to the middle of a road only when both edges are in reach and it is at most half a block away; automatic lines follow facing, position and ports.
    @Test
    void alignmentAndAutomaticLines() {
        // Road cells span x 0 to 3, so the road runs from x 0 to 4 and its middle is 2; 1.5 snaps
        // there, while 0.2 is 1.8 away and stays.
        RoadEdgeAlignment.Surface road = (x, z) -> x >= 0 && x <= 3 ? 1 : 0;
        assertEquals(new Point(2, 5.5), RoadEdgeAlignment.align(new Point(1.5, 5.5), road));
        assertEquals(new Point(0.2, 5.5), RoadEdgeAlignment.align(new Point(0.2, 5.5), road));
        // Position 1 sits 0.375 left of travel, negative going north and positive going west.
        assertEquals(-0.375, RoadAutoGeometry.offset(Direction.NORTH, 1));
        assertEquals(0.375, RoadAutoGeometry.offset(Direction.WEST, 1));
        double[] none = {Double.NaN, Double.NaN, Double.NaN, Double.NaN};
        // With every port NaN, the south line spans x 0.8125..0.9375 over the full z 0..1.
        float[] straight = RoadAutoGeometry.connected(Direction.SOUTH, 0, 1, none);
        assertArrayEquals(new double[] {0.8125, 0.9375}, range(straight, 0), 1e-6);
        assertArrayEquals(new double[] {0, 1}, range(straight, 2), 1e-6);
        assertEquals(3, quads(RoadAutoGeometry.connected(Direction.EAST, 1, 0, none)).size());
        // Ports of 0.5 in the last two slots bend the line out to x 1 and z 0 while it stays
        // within x > 0.4 and z < 0.6.
        float[] bend = RoadAutoGeometry.connected(Direction.SOUTH, 0, 0, new double[] {Double.NaN, Double.NaN, 0.5, 0.5});
        assertEquals(1, range(bend, 0)[1], 1e-6);
        assertEquals(0, range(bend, 2)[0], 1e-6);
        assertTrue(range(bend, 0)[0] > 0.4 && range(bend, 2)[1] < 0.6);
    }
}
