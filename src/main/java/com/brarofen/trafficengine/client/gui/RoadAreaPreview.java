/*
 * Builds fixed sample road geometries and draws them into a GUI box as flat coloured quads. sample
 * and curveSample turn hard-coded cell lists into RoadAreaGeometry.Result values. draw fills a
 * dark background, measures cell bounds, scales uniformly to fit, and streams every mesh vertex
 * into a position-colour QUADS buffer. The bounds are cached in static fields keyed by the
 * identity of the last measured Result. Because that cache holds only one Result, alternating
 * between two geometries re-measures on every call.
 */
package com.brarofen.trafficengine.client.gui;

import com.brarofen.trafficengine.item.RoadAreaGeometry;
import com.brarofen.trafficengine.item.RoadCurveGeometry;
import com.brarofen.trafficengine.item.RoadPaintPlan;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;

/** Preview samples built from the road area and curve geometry. */
public final class RoadAreaPreview {
    /**
     * measured is compared by reference, so a Result whose contents change after measuring keeps
     * its old bounds.
     */
    private static RoadAreaGeometry.Result measured;
    private static int minX, minZ, maxX, maxZ;

    private RoadAreaPreview() {}

    public static RoadAreaGeometry.Result sample(int sample, int style) {
        // Sample 1 uses three cells and sample 2 uses four. Any other value falls back to two. The
        // sample number and style are also passed on to the geometry builder.
        List<RoadPaintPlan.Cell> corners = switch (sample) {
            case 1 -> List.of(new RoadPaintPlan.Cell(0, 0, 7), new RoadPaintPlan.Cell(4, 0, 0), new RoadPaintPlan.Cell(9, 0, 7));
            case 2 -> List.of(new RoadPaintPlan.Cell(1, 0, 0), new RoadPaintPlan.Cell(9, 0, 2), new RoadPaintPlan.Cell(7, 0, 7), new RoadPaintPlan.Cell(0, 0, 5));
            default -> List.of(new RoadPaintPlan.Cell(0, 0, 0), new RoadPaintPlan.Cell(9, 0, 7));
        };
        return RoadAreaGeometry.between(corners, sample, style);
    }

    public static RoadAreaGeometry.Result curveSample(int sample, int style, int dashGap, int dashPhase) {
        // The width defaults to 1.
        return curveSample(sample, 1, style, dashGap, dashPhase);
    }

    public static RoadAreaGeometry.Result curveSample(int sample, int width, int style, int dashGap, int dashPhase) {
        width = RoadPaintPlan.normalizeWidth(width);
        // Integer division rounds the width down to an even number. If the width normalizes to 3,
        // the radius is 2 + 2 = 4 and the size is 8 + 3 = 11. Width 1 gives a radius of 2 and a
        // size of 8.
        int radius = 2 + (width / 2 * 2);
        int size = 8 + (width / 2 * 3);
        // Sample 2 places four points, each at distance radius from the origin along one axis. The
        // default uses three points spread over size * 2.
        List<RoadPaintPlan.Cell> points = switch (sample) {
            case 2 -> List.of(new RoadPaintPlan.Cell(-radius, 0, 0), new RoadPaintPlan.Cell(0, 0, -radius),
                    new RoadPaintPlan.Cell(radius, 0, 0), new RoadPaintPlan.Cell(0, 0, radius));
            default -> List.of(new RoadPaintPlan.Cell(0, 0, size / 2), new RoadPaintPlan.Cell(size, 0, 0),
                    new RoadPaintPlan.Cell(size * 2, 0, size / 2));
        };
        // Negative styles are clamped to 0 before reaching the curve builder.
        Map<RoadPaintPlan.Cell, float[]> map = RoadCurveGeometry.preview(points, sample, width, Math.max(0, style), dashGap, dashPhase);
        // The key list is built from the map's own iteration order.
        return new RoadAreaGeometry.Result(map, List.copyOf(map.keySet()));
    }

    public static void draw(GuiGraphics g, RoadAreaGeometry.Result geometry, int x, int y, int width, int height, int color) {
        // The background is filled even when there is nothing to draw.
        g.fill(x, y, x + width, y + height, 0xFF1C1E20);
        if (geometry == null || geometry.isEmpty()) return;
        if (measured != geometry) {
            minX = Integer.MAX_VALUE;
            minZ = Integer.MAX_VALUE;
            maxX = Integer.MIN_VALUE;
            maxZ = Integer.MIN_VALUE;
            for (RoadPaintPlan.Cell cell : geometry.geometry().keySet()) {
                minX = Math.min(minX, cell.x());
                minZ = Math.min(minZ, cell.z());
                // Adding 1 makes the bounds cover each whole unit cell, so cells at x 0 through 9
                // span 10 units.
                maxX = Math.max(maxX, cell.x() + 1);
                maxZ = Math.max(maxZ, cell.z() + 1);
            }
            measured = geometry;
        }
        // Four pixels of margin are kept on each side. For example, a box 100 wide with a span of
        // 10 gives (100 - 8) / 10 = 9.2 pixels per unit, unless the height limit is smaller. Only
        // cell positions are measured, so mesh vertices outside their cell can draw past the
        // margin.
        float scale = Math.min((width - 8f) / (maxX - minX), (height - 8f) / (maxZ - minZ));
        // These offsets centre the scaled bounds in the box and shift by the minimum, so minX maps
        // to the left edge of the centred area.
        float offsetX = x + (width - (maxX - minX) * scale) / 2f - minX * scale;
        float offsetY = y + (height - (maxZ - minZ) * scale) / 2f - minZ * scale;
        // Pending GUI draws are flushed first, so the raw buffer lands above the background fill.
        g.flush();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        Tesselator tesselator = Tesselator.getInstance();
        BufferBuilder buffer = tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        Matrix4f pose = g.pose().last().pose();
        geometry.geometry().forEach((cell, mesh) -> {
            // Each mesh is read as x, y, z triples. The y value is ignored, and z becomes screen
            // y. Vertices form quads in groups of four, in mesh order.
            for (int index = 0; index < mesh.length; index += 3) {
                buffer.addVertex(pose, offsetX + (cell.x() + mesh[index]) * scale, offsetY + (cell.z() + mesh[index + 2]) * scale, 0f).setColor(color);
            }
        });
        BufferUploader.drawWithShader(buffer.buildOrThrow());
        RenderSystem.disableBlend();
    }
}
