/*
 * Checks that WidgetData keeps the position a widget had when it was wrapped, and that
 * renderWithOffset moves the widget to that position plus the given offset before drawing. A later
 * offset replaces the earlier one instead of adding to it.
 */
package com.brarofen.trafficengine.client.widgets.data;

import static org.junit.jupiter.api.Assertions.*;

import com.brarofen.trafficengine.client.gui.components.TEButton;
import host.ExampleHost;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;

class WidgetDataTest {
    // Job: a widget rendered with an offset stands at its captured position plus that offset; a second offset replaces the first.
    @Test
    void offsetsReplaceEachOther() {
        ExampleHost host = ExampleHost.start();
        TEButton button = new TEButton(10, 20, 30, 22, Component.literal("ok"), b -> {});
        WidgetData data = new WidgetData(button);
        GuiGraphics graphics = new GuiGraphics(host.minecraft, new MultiBufferSource.BufferSource());
        // Offset (5, 7) moves the button from (10, 20) to (15, 27).
        data.renderWithOffset(graphics, 0, 0, 0, 5, 7);
        assertEquals(15, button.getX());
        assertEquals(27, button.getY());
        // The first logged draw is a fill down to y 49 = 27 + 22, with x 17..43, two pixels inside
        // the shifted button's 15..45 edges.
        assertTrue(graphics.log.get(0).startsWith("fill 17,27 43,49"));
        // Offset (-3, 0) is applied to the captured (10, 20), giving (7, 20), not to the shifted
        // (15, 27).
        data.renderWithOffset(graphics, 0, 0, 0, -3, 0);
        assertEquals(7, button.getX());
        assertEquals(20, button.getY());
    }
}
