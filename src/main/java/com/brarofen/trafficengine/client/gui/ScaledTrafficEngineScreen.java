/*
 * Lays out an editor window in its own coordinates and draws it scaled down to fit the screen.
 * init calls the subclass's initEditor, which should call layoutWindow before adding widgets,
 * since left, top and the close button position come from it; refreshEditor rebuilds the widgets,
 * which runs init and initEditor again. Rendering must call beginWindow first and finishWindow
 * last, because beginWindow pushes the scaled pose that finishWindow pops. Mouse clicks, releases
 * and drags are divided by the scale before reaching the widgets.
 */
package com.brarofen.trafficengine.client.gui;

import com.brarofen.trafficengine.client.gui.components.TEButton;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * An editor window laid out in its own coordinates and scaled down to fit the GUI. Widgets live
 * in editor coordinates; mouse positions are converted before they reach them.
 */
public abstract class ScaledTrafficEngineScreen extends Screen {
    protected int left, top, windowWidth, windowHeight;
    private float scale = 1F;

    protected ScaledTrafficEngineScreen(Component title) {
        super(title);
    }

    protected abstract void initEditor();

    @Override
    protected void init() {
        initEditor();
    }

    /** Fits a width x height window into the screen and centres it in editor coordinates. */
    protected void layoutWindow(int width, int height) {
        // The window is never scaled up. Example: a 300 by 200 screen and a 400 by 180 window give
        // min(292/400, 192/180) = 0.73.
        scale = Math.min(1F, Math.min((this.width - 8F) / width, (this.height - 8F) / height));
        windowWidth = width;
        windowHeight = height;
        // Centred in scaled space: with scale 0.73 and a 300-wide screen, (300/0.73 - 400)/2 is
        // about 5.5, truncated to 5.
        left = (int) ((this.width / scale - width) / 2);
        top = (int) ((this.height / scale - height) / 2);
    }

    protected void addCloseButton() {
        // Placed 30 units in from the window's right edge and 8 down from its top, in editor
        // coordinates.
        addRenderableWidget(new TEButton(left + windowWidth - 30, top + 8, 22, 21, Component.literal("×"), b -> onClose()));
    }

    protected void refreshEditor() {
        rebuildWidgets();
    }

    protected double editorCoordinate(double value) {
        return value / scale;
    }

    protected void beginWindow(GuiGraphics g) {
        // The dim backdrop is filled before the pose is scaled, so it covers the whole screen in
        // screen coordinates.
        g.fill(0, 0, width, height, 0x90000000);
        g.pose().pushPose();
        g.pose().scale(scale, scale, 1F);
        TEChrome.draw(g, font, left, top, windowWidth, windowHeight, title);
    }

    protected void finishWindow(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Widgets hold editor-coordinate bounds, so the mouse is divided by the scale for their
        // hover checks.
        int x = (int) editorCoordinate(mouseX), y = (int) editorCoordinate(mouseY);
        for (Renderable renderable : renderables) renderable.render(g, x, y, partialTick);
        g.pose().popPose();
    }

    @Override
    public boolean mouseClicked(double x, double y, int button) {
        return super.mouseClicked(editorCoordinate(x), editorCoordinate(y), button);
    }

    @Override
    public boolean mouseReleased(double x, double y, int button) {
        return super.mouseReleased(editorCoordinate(x), editorCoordinate(y), button);
    }

    @Override
    public boolean mouseDragged(double x, double y, int button, double dragX, double dragY) {
        // Drag deltas are scaled too, so a drag moves widgets by editor units.
        return super.mouseDragged(editorCoordinate(x), editorCoordinate(y), button, editorCoordinate(dragX), editorCoordinate(dragY));
    }
}
