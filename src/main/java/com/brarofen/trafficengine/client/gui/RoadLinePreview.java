/*
 * Draws a straight road-marking preview as filled rectangles inside a box, either horizontal or
 * vertical. straight derives a per-line unit, stroke thickness, spacing and a sideways offset
 * clamped to keep the marks in the box. It then draws each line as solid, dashed or doubled
 * through stripe, which centres a band of the given thickness across the short axis.
 */
package com.brarofen.trafficengine.client.gui;

import com.brarofen.trafficengine.item.RoadPaintPlan;
import com.brarofen.trafficengine.item.RoadStrokeGeometry;

import net.minecraft.client.gui.GuiGraphics;

/** Draws a straight-line sample using the road stroke width and position formulas. */
public final class RoadLinePreview {
    private RoadLinePreview() {}

    public static void straight(GuiGraphics g, int x, int y, int width, int height, int type, int lineCount, int dash, int dashPhase, boolean vertical, int color) {
        lineCount = RoadPaintPlan.normalizeWidth(lineCount);
        int shortAxis = vertical ? width : height;
        int along = vertical ? height : width;
        // A single line uses the full width when vertical, or 16 when horizontal. Several lines
        // share the short axis minus 8, capped at 16. For example, a height of 40 with 3 lines
        // gives min(16, 32 / 3) ≈ 10.67.
        double unit = lineCount == 1 ? (vertical ? width : 16) : Math.min(16d, (shortAxis - 8d) / lineCount);
        int thickness = Math.max(1, (int) Math.round(unit * RoadStrokeGeometry.lineWidth(type)));
        int spacing = Math.max(1, (int) Math.round(unit));
        int doubleGap = Math.max(1, (int) Math.round(unit * 0.1875d));
        // The offset applies only to a single line. It is scaled by the unit when vertical, or by
        // 42 when horizontal.
        int phase = lineCount > 1 ? 0 : (int) Math.round(RoadStrokeGeometry.positionOffset(dashPhase) * (vertical ? unit : 42));
        // The limit is how far the centre can move before the outermost stripe comes within 2
        // pixels of the edge. For a doubled line, the extra doubleGap is subtracted.
        int limit = Math.max(0, shortAxis / 2 - lineCount / 2 * spacing - (type == 2 ? doubleGap : 0) - thickness / 2 - 2);
        phase = Math.max(-limit, Math.min(limit, phase));
        for (int line = 0; line < lineCount; line++) {
            // Line offsets run from -lineCount/2, so 3 lines sit at -1, 0 and 1 spacing, while 4
            // lines sit at -2 to 1.
            int center = shortAxis / 2 + (line - lineCount / 2) * spacing + phase;
            // A doubled line draws two stripes at doubleGap on either side of the centre.
            if (type == 2) {
                stripe(g, x, y, 4, along - 4, center - doubleGap, thickness, vertical, color);
                stripe(g, x, y, 4, along - 4, center + doubleGap, thickness, vertical, color);
                continue;
            }
            if (type == 1) {
                // The length is split into 12 parts, and each dash covers 2 of them. With dash 4
                // the step is 6, giving dashes at parts 0 and 6. Otherwise the step is 4, giving
                // dashes at 0, 4 and 8.
                double scale = (along - 8d) / 12d;
                for (int part = 0; part + 2 <= 12; part += 2 + (dash == 4 ? 4 : 2)) {
                    stripe(g, x, y, 4 + (int) Math.round(part * scale), 4 + (int) Math.round((part + 2) * scale), center, thickness, vertical, color);
                }
                continue;
            }
            stripe(g, x, y, 4, along - 4, center, thickness, vertical, color);
        }
    }

    private static void stripe(GuiGraphics g, int x, int y, int from, int to, int center, int thickness, boolean vertical, int color) {
        // Integer halving puts the extra pixel of an odd thickness after the centre, so a
        // thickness of 3 at centre 10 fills 9 to 12.
        int start = center - thickness / 2;
        int end = start + thickness;
        if (vertical) g.fill(x + start, y + from, x + end, y + to, color);
        else g.fill(x + from, y + start, x + to, y + end, color);
    }
}
