package com.brarofen.trafficengine.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

/** Flat rounded panels of the editor windows. */
public final class TEPanel {
    private TEPanel() {}

    public static void draw(GuiGraphics g, int x, int y, int width, int height) {
        surface(g, x, y, width, height, 0xFF1D2124, 0xFF3A454B);
    }

    /** A filled rectangle with its corners cut by two pixels. */
    public static void fillRounded(GuiGraphics g, int x, int y, int width, int height, int color) {
        g.fill(x + 2, y, x + width - 2, y + height, color);
        g.fill(x + 1, y + 1, x + 2, y + height - 1, color);
        g.fill(x + width - 2, y + 1, x + width - 1, y + height - 1, color);
        g.fill(x, y + 2, x + 1, y + height - 2, color);
        g.fill(x + width - 1, y + 2, x + width, y + height - 2, color);
    }

    /** A rounded fill inside a one-pixel rounded border. */
    public static void surface(GuiGraphics g, int x, int y, int width, int height, int fill, int border) {
        fillRounded(g, x, y, width, height, border);
        fillRounded(g, x + 1, y + 1, width - 2, height - 2, fill);
    }
}
