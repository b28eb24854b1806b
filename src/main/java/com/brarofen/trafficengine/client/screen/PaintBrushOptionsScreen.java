/*
 * Edits the parent paint brush screen's line settings directly: single or batch mode, connection
 * on or off, line style, path shape, dash gap, width and line position. Every option click sets
 * the parent's areaStyle to 0, changes its fields and rebuilds the editor. initEditor derives
 * which rows are visible and which buttons are active from the parent's state, and render reads
 * the same state to position labels and draw a line or curve preview. Nothing is buffered locally,
 * so closing only returns to the parent screen.
 */
package com.brarofen.trafficengine.client.screen;

import com.brarofen.trafficengine.client.gui.RoadAreaPreview;
import com.brarofen.trafficengine.client.gui.RoadLinePreview;
import com.brarofen.trafficengine.client.gui.ScaledTrafficEngineScreen;
import com.brarofen.trafficengine.client.gui.components.TEButton;
import com.brarofen.trafficengine.client.gui.components.TEPanel;
import com.brarofen.trafficengine.item.RoadAreaGeometry;
import com.brarofen.trafficengine.item.RoadPaintPlan;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Options window for paint mode, connection style, path shape and painting width. */
public class PaintBrushOptionsScreen extends ScaledTrafficEngineScreen {
    private final PaintBrushScreen parent;
    private static final String KEY = "gui.trafficengine.paint_brush.";

    private Component text(String suffix) {
        return Component.translatable(KEY + suffix);
    }

    private int controlsWidth, previewX, previewWidth, widthControlsY;
    private boolean showLanePattern, showLinePosition;
    private RoadAreaGeometry.Result pathPreview;

    public PaintBrushOptionsScreen(PaintBrushScreen parent) {
        super(Component.translatable("gui.trafficengine.paint_brush.options"));
        this.parent = parent;
    }

    /**
     * Clearing areaStyle here makes any line option switch the brush out of area painting.
     */
    private void choice(int x, int y, int width, Component caption, boolean selected, Runnable action) {
        addRenderableWidget(new TEButton(x, y, width, 22, caption,
            b -> { parent.areaStyle = 0; action.run(); refreshEditor(); }).selected(selected));
    }

    @Override
    protected void initEditor() {
        layoutWindow(536, 330);
        addCloseButton();
        controlsWidth = 318;
        previewX = left + controlsWidth + 30;
        previewWidth = windowWidth - controlsWidth - 44;
        // The lane pattern row appears only for line style 1.
        showLanePattern = parent.lineStyle == 1;
        // The stored position is normalised against the current mode, width and path shape before
        // anything reads it.
        parent.linePosition = RoadPaintPlan.normalizePosition(
            parent.batchPainting, parent.paintWidth, parent.pathShape, parent.linePosition);
        // The position row shows only when the connection is on and painting is single, or
        // straight batch at width 1. For example, batch with pathShape 1 hides it.
        showLinePosition = parent.lineStyle >= 0
            && (!parent.batchPainting || (parent.pathShape == 0 && parent.paintWidth == 1));
        // The width row moves down 44 pixels when the lane pattern row takes its place.
        widthControlsY = top + (showLanePattern ? 282 : 238);
        // A sampled curve preview is used only for batch painting with a curved or round path.
        // Otherwise it stays null and a straight line is drawn.
        pathPreview = parent.batchPainting && parent.pathShape > 0
            ? RoadAreaPreview.curveSample(parent.pathShape, parent.paintWidth,
            parent.lineStyle, parent.dashGap, parent.linePosition) : null;

        int x = left + 16;
        choice(x, top + 60, 154, text("mode.single.short"),
            parent.areaStyle == 0 && !parent.batchPainting, () -> {
            parent.batchPainting = false;
            parent.pathShape = 0;
        });
        choice(x + 160, top + 60, 154, text("mode.batch.short"),
            parent.areaStyle == 0 && parent.batchPainting, () -> parent.batchPainting = true);

        choice(x, top + 106, 154, text("connection.off.short"),
            parent.lineStyle < 0, () -> {
            parent.lineStyle = -1;
            parent.pathShape = 0;
        });
        choice(x + 160, top + 106, 154, text("connection.on.short"),
            parent.lineStyle >= 0, () -> parent.lineStyle = 0);

        for (int i = 0; i < 4; i++) {
            int style = i;
            TEButton button = addRenderableWidget(new TEButton(x + i * 80, top + 150, 74, 22,
                text("style." + i), b -> {
                parent.areaStyle = 0;
                parent.lineStyle = style;
                refreshEditor();
            }).selected(parent.lineStyle == i));
            // Style buttons stay visible but are inactive while the connection is off.
            button.active = parent.lineStyle >= 0;
        }
        for (int i = 0; i < 3; i++) {
            int shape = i;
            TEButton option = addRenderableWidget(new TEButton(x + i * 106, top + 194, 100, 22,
                text("path." + i), b -> {
                parent.areaStyle = 0;
                parent.pathShape = shape;
                // A non-straight path forces the connection on and resets the line position to 0.
                if (shape > 0) {
                    parent.lineStyle = Math.max(0, parent.lineStyle);
                    parent.linePosition = 0;
                }
                refreshEditor();
            }).selected(parent.pathShape == shape));
            // Path shapes can be picked only in batch mode.
            option.active = parent.batchPainting;
        }

        if (showLanePattern) {
            choice(x, top + 238, 154, text("dash.city"),
                parent.batchPainting && parent.dashGap == 2,
                () -> { parent.batchPainting = true; parent.dashGap = 2; });
            choice(x + 160, top + 238, 154, text("dash.highway"),
                parent.batchPainting && parent.dashGap == 4,
                () -> { parent.batchPainting = true; parent.dashGap = 4; });
        }

        for (int i = 0; i < 4; i++) {
            // The widths offered are 1, 3, 5 and 7.
            int value = 1 + i * 2;
            TEButton button = addRenderableWidget(new TEButton(x + i * 80, widthControlsY, 74, 22,
                Component.translatable("gui.trafficengine.paint_brush.width.short", value), b -> {
                parent.areaStyle = 0;
                parent.paintWidth = value;
                refreshEditor();
            }).selected(parent.paintWidth == value));
            button.active = parent.batchPainting;
        }

        if (showLinePosition) {
            // The values are ordered 1, 0, 2, so value 0 takes the middle button.
            int[] positions = {1, 0, 2};
            // Three buttons share the panel width with 2-pixel gaps. A preview width of 174 gives
            // buttons 50 pixels wide.
            int positionWidth = (previewWidth - 24) / 3;
            for (int i = 0; i < positions.length; i++) {
                int value = positions[i];
                addRenderableWidget(new TEButton(previewX + 10 + i * (positionWidth + 2),
                    top + 174, positionWidth, 22, text("position." + value), b -> {
                    parent.areaStyle = 0;
                    parent.linePosition = value;
                    refreshEditor();
                }).selected(parent.linePosition == value));
            }
        }

        addRenderableWidget(new TEButton(left + windowWidth - 106, top + windowHeight - 30, 90, 22,
            Component.translatable("gui.done"), b -> onClose()).primary());
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float tick) {
        beginWindow(g);
        int x = left + 16;
        g.drawString(font, text("mode.title"), x, top + 46, -3945010, false);
        g.drawString(font, text("connection.title"), x, top + 92, -3945010, false);
        g.drawString(font, text("style.title"), x, top + 136, -3945010, false);
        g.drawString(font, text("path.title"), x, top + 180, -3945010, false);
        if (showLanePattern) g.drawString(font, text("dash.title"),
            x, top + 224, -3945010, false);
        g.drawString(font, Component.translatable("gui.trafficengine.paint_brush.width",
            parent.batchPainting ? parent.paintWidth : 1), x, widthControlsY - 17, -3945010, false);

        TEPanel.draw(g, previewX, top + 46, previewWidth, 244);
        g.drawString(font, text("preview"), previewX + 10, top + 56, -867236, false);
        drawRoadPreview(g);
        // lineStyle is shifted by one, so -1 (off) selects connection.0.
        g.drawWordWrap(font, text("connection." + (parent.lineStyle + 1)),
            previewX + 10, top + (parent.batchPainting && parent.paintWidth > 1 ? 182 : 134),
            previewWidth - 20, -854541);
        if (showLinePosition) {
            g.drawString(font, text("position.title"), previewX + 10,
                top + 160, -3945010, false);
        }
        // The usage block moves below the position row or the tall preview, whichever is present.
        int usageY = top + (showLinePosition || (parent.batchPainting && parent.paintWidth > 1)
            ? 210 : 160);
        g.drawString(font, text("usage.title"), previewX + 10, usageY, -867236, false);
        g.drawWordWrap(font, text(!parent.batchPainting ? "usage.single"
            : parent.pathShape == 1 ? "usage.curve" : parent.pathShape == 2
            ? "usage.roundabout" : "usage.batch"), previewX + 10, usageY + 16,
            previewWidth - 20, -854541);
        finishWindow(g, mx, my, tick);
    }

    private void drawRoadPreview(GuiGraphics g) {
        int x = previewX + 10, y = top + 80, w = previewWidth - 20;
        // The preview area is 94 pixels high for batch widths above 1, and 46 otherwise.
        int h = parent.batchPainting && parent.paintWidth > 1 ? 94 : 46;
        g.fill(x, y, x + w, y + h, 0xFF1C1E20);
        // A curve preview takes precedence and skips the straight-line drawing.
        if (pathPreview != null) {
            RoadAreaPreview.draw(g, pathPreview, x, y, w, h, parent.paintTint());
            return;
        }
        int style = parent.lineStyle;
        if (style < 0) {
            g.drawCenteredString(font, text("preview.pattern"),
                x + w / 2, y + (h - font.lineHeight) / 2, -854541);
            return;
        }
        // The straight preview uses width 1 in single mode, matching the width label.
        RoadLinePreview.straight(g, x, y, w, h, style, parent.batchPainting ? parent.paintWidth : 1,
            parent.dashGap, parent.linePosition, false, parent.paintTint());
    }

    @Override
    public void onClose() {
        // Settings were already written to the parent, so closing only switches back to it.
        minecraft.setScreen(parent);
    }
}
