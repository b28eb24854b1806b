/*
 * Lets the player choose the shape and paint style used for painting an area. The choices are held
 * in local fields, and each button click rebuilds the widgets so that the highlight and the
 * sampled preview follow the choice. The colour swatch, the colour name and the preview tint are
 * read from the parent paint brush screen. On close, the shape and style are written back to the
 * parent and the parent screen is shown again.
 */
package com.brarofen.trafficengine.client.screen;

import com.brarofen.trafficengine.client.gui.RoadAreaPreview;
import com.brarofen.trafficengine.client.gui.ScaledTrafficEngineScreen;
import com.brarofen.trafficengine.client.gui.components.TEButton;
import com.brarofen.trafficengine.client.gui.components.TEPanel;
import com.brarofen.trafficengine.item.RoadAreaGeometry;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class PaintBrushAreaScreen extends ScaledTrafficEngineScreen {
    private final PaintBrushScreen parent;
    private static final String KEY = "gui.trafficengine.paint_brush.area.";
    private Component text(String suffix) {
        return Component.translatable(KEY + suffix);
    }
    private int shape;
    private int style;
    private int previewX, previewWidth;
    private RoadAreaGeometry.Result preview;

    public PaintBrushAreaScreen(PaintBrushScreen parent) {
        super(Component.translatable(KEY + "title"));
        this.parent = parent;
        this.shape = parent.areaShape;
        // The parent stores 0 or less when area painting is off, so opening this screen starts at
        // style 1.
        this.style = parent.areaStyle > 0 ? parent.areaStyle : 1;
    }

    @Override
    protected void initEditor() {
        layoutWindow(536, 330);
        addCloseButton();
        int x = left + 16;
        previewX = left + 348;
        previewWidth = windowWidth - 362;
        // Three shape buttons (0..2) and three style buttons (1..3) are laid out in two rows 106
        // pixels apart.
        for (int i = 0; i < 3; i++) {
            int value = i;
            // The selected flag is fixed when the button is built; refreshEditor rebuilds the
            // widgets so the highlight moves.
            addRenderableWidget(new TEButton(x + i * 106, top + 72, 100, 22,
                text("shape." + i), b -> { shape = value; refreshEditor(); }).selected(shape == value));
            int paintStyle = i + 1;
            addRenderableWidget(new TEButton(x + i * 106, top + 132, 100, 22,
                text("style." + paintStyle), b -> { style = paintStyle; refreshEditor(); })
                .selected(style == paintStyle));
        }
        // The preview sample is taken again on each rebuild from the current shape and style.
        preview = RoadAreaPreview.sample(shape, style);
        addRenderableWidget(new TEButton(left + windowWidth - 106, top + windowHeight - 30, 90, 22,
            Component.translatable("gui.done"), b -> onClose()).primary());
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float tick) {
        beginWindow(g);
        int x = left + 16;
        g.drawString(font, text("shape.title"), x, top + 54, -3945010, false);
        g.drawString(font, text("style.title"), x, top + 114, -3945010, false);
        g.drawString(font, text("color.title"), x, top + 182, -3945010, false);
        // A 12 by 12 swatch shows the parent's current paint tint next to the colour's name.
        g.fill(x, top + 202, x + 12, top + 214, parent.paintTint());
        g.drawString(font, parent.paintColor().getValueTranslation(), x + 20, top + 203, -854541, false);
        // The usage text is chosen by shape index, for example usage.2 for shape 2.
        g.drawWordWrap(font, text("usage." + shape), x, top + 248, 314, -854541);
        g.drawString(font, Component.translatable("gui.trafficengine.paint_brush.usage.clear"),
            x, top + 280, -3945010, false);

        TEPanel.draw(g, previewX, top + 46, previewWidth, 244);
        g.drawString(font, Component.translatable("gui.trafficengine.paint_brush.preview"),
            previewX + 10, top + 56, -867236, false);
        RoadAreaPreview.draw(g, preview, previewX + 10, top + 80, previewWidth - 20, 174, parent.paintTint());
        // The caption shows how many corners the chosen shape needs.
        g.drawCenteredString(font, Component.translatable("gui.trafficengine.paint_brush.area.corners",
            RoadAreaGeometry.cornerCount(shape)),
            previewX + previewWidth / 2, top + 268, -3945010);
        finishWindow(g, mx, my, tick);
    }

    @Override
    public void onClose() {
        // Closing by any route, including the Done button, saves the choices. Setting a style
        // above 0 here is what turns area painting on in the parent.
        parent.areaShape = shape;
        parent.areaStyle = style;
        minecraft.setScreen(parent);
    }
}
