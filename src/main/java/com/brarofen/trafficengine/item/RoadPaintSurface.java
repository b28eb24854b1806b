package com.brarofen.trafficengine.item;

import java.util.Comparator;
import java.util.function.IntPredicate;
import java.util.stream.IntStream;

/** Finds the road surface height of a cell on a batch line. */
public final class RoadPaintSurface {
    private RoadPaintSurface() {
    }

    /**
     * The line's height at the cell comes from projecting it onto start-end and blending the two
     * heights. Heights from two below the lower end to two above the higher end are tried, the
     * nearest to the line first (a tie goes to the higher); the first the predicate accepts wins,
     * or null when none does.
     */
    public static Integer height(RoadPaintPlan.Cell cell, RoadPaintPlan.Cell start, RoadPaintPlan.Cell end,
                                 IntPredicate surface) {
        double ex = end.x() - start.x(), ez = end.z() - start.z();
        double length = ex * ex + ez * ez;
        double t = length == 0 ? 0
                : Math.max(0, Math.min(1, ((cell.x() - start.x()) * ex + (cell.z() - start.z()) * ez) / length));
        double expected = start.y() + (end.y() - start.y()) * t;
        return IntStream.rangeClosed(Math.min(start.y(), end.y()) - 2, Math.max(start.y(), end.y()) + 2).boxed()
                .sorted(Comparator.<Integer>comparingDouble(y -> Math.abs(y - expected)).thenComparing(y -> -y))
                .filter(surface::test).findFirst().orElse(null);
    }
}
