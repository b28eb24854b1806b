package com.brarofen.trafficengine.item;

import java.util.ArrayList;
import java.util.List;

/** Cells and settings of a paint action. */
public final class RoadPaintPlan {
    /** Longest straight batch line, as the larger of the X and Z gaps. */
    private static final int MAX_LENGTH = 256;

    private RoadPaintPlan() {
    }

    public record Cell(int x, int y, int z) {
    }

    /** Widths are 1 to 8 parallel lines. */
    public static int normalizeWidth(int width) {
        return Math.max(1, Math.min(8, width));
    }

    /**
     * Positions 1 and 2 (left and right of the centre) exist in single mode and for a straight
     * batch line of width 1; everything else is centred.
     */
    public static int normalizePosition(boolean batch, int width, int pathShape, int position) {
        return !batch || pathShape == 0 && normalizeWidth(width) == 1 ? Math.max(0, Math.min(2, position)) : 0;
    }

    /**
     * The cells of a straight line from one cell to another, stepped along the axis with the
     * larger change (a tie goes to Z), widened into width lines one cell apart. Lines sit at
     * -width/2 .. width/2 - 1 cells to the right of the travel direction, and Y follows the line
     * from the start's height to the end's. Empty when the line is longer than 256.
     */
    public static List<Cell> between(Cell from, Cell to, int width) {
        long dx = (long) to.x() - from.x(), dz = (long) to.z() - from.z();
        if (Math.max(Math.abs(dx), Math.abs(dz)) > MAX_LENGTH) return List.of();
        width = normalizeWidth(width);
        boolean alongX = Math.abs(dx) > Math.abs(dz);
        int steps = (int) Math.max(Math.abs(dx), Math.abs(dz));
        int sign = (int) (alongX ? Math.signum(dx) : dz < 0 ? -1 : 1);
        List<Cell> cells = new ArrayList<>();
        for (int step = 0; step <= steps; step++) {
            double t = steps == 0 ? 0 : (double) step / steps;
            int x = from.x() + (int) Math.round(dx * t);
            int z = from.z() + (int) Math.round(dz * t);
            int y = from.y() + (int) Math.round((to.y() - from.y()) * t);
            for (int line = 0; line < width; line++) {
                int side = (line - width / 2) * sign;
                // Right of +X travel is +Z, right of +Z travel is -X.
                cells.add(alongX ? new Cell(x, y, z + side) : new Cell(x - side, y, z));
            }
        }
        return cells;
    }
}
