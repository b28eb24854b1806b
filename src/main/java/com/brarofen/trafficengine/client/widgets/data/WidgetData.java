/*
 * Wraps a GUI widget and remembers its position at construction as a fixed base. The widget can
 * then be drawn shifted by an offset from that base, and offsets never pile up across frames.
 */
package com.brarofen.trafficengine.client.widgets.data;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;

public class WidgetData {
    private AbstractWidget widget;
    private int x;
    private int y;


    public WidgetData(AbstractWidget widget) {
        this.widget = widget;
        x = widget.getX();
        y = widget.getY();
    }


    public AbstractWidget getWidget() {
        return widget;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Offsets are added to the base taken at construction, not to the widget's current position.
     * Calling this with (5, 0) twice leaves the widget at base x + 5.
     */
    public void setPosOffset(int xOffset, int yOffset) {
        widget.setX(x + xOffset);
        widget.setY(y + yOffset);
    }


    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        widget.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    public void renderWithOffset(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks, int xOffset, int yOffset) {
        setPosOffset(xOffset, yOffset);
        widget.render(guiGraphics, mouseX, mouseY, partialTicks);
    }
}
