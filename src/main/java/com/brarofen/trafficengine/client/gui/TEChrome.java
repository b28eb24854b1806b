/*
 * Paints the shared window frame in layers, so later fills cover earlier ones: an offset
 * translucent shadow, a rounded bordered surface, a header band, a "TE" badge, the title and
 * subtitle text, and a divider line.
 */
package com.brarofen.trafficengine.client.gui;

import com.brarofen.trafficengine.client.gui.components.TEPanel;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Shared window frame with the Traffic Engine header. */
public final class TEChrome {
    private TEChrome() {}

    public static void draw(GuiGraphics g, Font f, int x, int y, int width, int height, Component subtitle) {
        TEPanel.fillRounded(g, x + 2, y + 3, width, height, 0x48000000);
        TEPanel.surface(g, x, y, width, height, 0xFF24282B, 0xFF5B6970);
        TEPanel.fillRounded(g, x + 1, y + 1, width - 2, 35, 0xFF2B3135);
        // This square fill covers the header band's rounded lower corners from y+8 down to y+36,
        // so only its top corners stay rounded.
        g.fill(x + 1, y + 8, x + width - 1, y + 36, 0xFF2B3135);
        TEPanel.fillRounded(g, x + 8, y + 8, 24, 21, 0xFF4B4028);
        // The "TE" text is centred on x+20, which is the middle of the 24-wide badge that starts
        // at x+8.
        g.drawString(f, "TE", x + 20 - f.width("TE") / 2, y + 14, 0xFFF2C45C, false);
        g.drawString(f, "TRAFFIC ENGINE", x + 40, y + 7, 0xFFF2C45C, false);
        g.drawString(f, subtitle, x + 40, y + 19, 0xFFF2F5F3, false);
        g.fill(x + 8, y + 35, x + width - 8, y + 36, 0xFF47545B);
    }
}
