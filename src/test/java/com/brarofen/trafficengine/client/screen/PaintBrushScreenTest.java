/*
 * Drives the paint brush screens with the host's button presses and checks what they draw and what
 * reaches the brush. Choices sit on the open PaintBrushScreen and reach the item, and with it the
 * next road click, only when the screens close. The second test reads the screen's fields after
 * each press and the item's data tag after escape. render() draws the current screen into a
 * GuiGraphics and joins its log of draw calls for text checks.
 */
package com.brarofen.trafficengine.client.screen;

import static org.junit.jupiter.api.Assertions.*;

import com.brarofen.trafficengine.block.ConnectedRoadBlock;
import com.brarofen.trafficengine.block.data.ConnectedLineStyle;
import com.brarofen.trafficengine.util.ItemData;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import host.ExampleHost;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;

class PaintBrushScreenTest {
    private static String render(ExampleHost host) {
        GuiGraphics g = new GuiGraphics(host.minecraft, new MultiBufferSource.BufferSource());
        host.minecraft.screen.render(g, 0, 0, 0);
        return String.join("\n", g.log);
    }

    // Job: choices in the brush, options and area screens reach the brush on close and change the next click; the previews draw.
    @Test
    void screenChoicesReachTheBrush() {
        ExampleHost host = ExampleHost.start();
        BlockPos pos = new BlockPos(0, 64, 0);
        host.give("asphalt", 1);
        host.place(pos, null);
        host.give("yellow_paint_brush", 1);
        host.useInAir();
        assertInstanceOf(PaintBrushScreen.class, host.minecraft.screen);
        host.press("Options");
        host.press("On");
        host.press("Thick");
        // The thick-line preview on the yellow brush's options screen draws with this ARGB colour.
        assertTrue(render(host).contains("#FFF2C230"));
        host.press("Done");
        host.press("Done");
        // Each Done closes one screen, first options and then the brush screen.
        assertNull(host.minecraft.screen);
        host.use(pos, Direction.UP, false);
        // The next road click paints with THICK style.
        assertEquals(ConnectedLineStyle.THICK, host.server.getBlockState(pos).getValue(ConnectedRoadBlock.STYLE));
        host.useInAir();
        host.press("Area");
        host.press("Filled");
        // The count before rendering is the index of the first buffer the area preview uploads.
        int drawn = BufferUploader.drawn.size();
        render(host);
        float[] vertex = BufferUploader.drawn.get(drawn).vertices().get(0);
        // The filled preview's first vertex has the same red 0xF2 and blue 0x30 as the colour
        // above.
        assertEquals(0xF2, vertex[BufferBuilder.RED]);
        assertEquals(0x30, vertex[BufferBuilder.BLUE]);
        // Two closes leave the area and brush screens; since area mode is now on, the click on the
        // road only selects the first of two corners.
        host.close();
        host.close();
        host.use(pos, Direction.UP, false);
        assertEquals("Corner 1 of 2 selected", host.player.lastMessage.getString());
    }

    // Rules: area screen turns area on; options picks turn it off, curves need a connection, single clears the path, rows show only where they apply; arrows wrap and pick a pattern; escape sends.
    @Test
    void screenRules() {
        ExampleHost host = ExampleHost.start();
        host.give("white_paint_brush", 1);
        host.useInAir();
        PaintBrushScreen brush = (PaintBrushScreen) host.minecraft.screen;
        host.press("Area");
        host.close();
        // Opening Area and closing it is enough to set areaStyle to 1.
        assertEquals(1, brush.areaStyle);
        host.press("Options");
        String options = host.screen();
        // By default Thick, Curve and the 7 button are inactive, and the Left and City rows are
        // hidden.
        assertTrue(options.contains("[Thick (inactive)]") && options.contains("[Curve (inactive)]") && options.contains("[7 (inactive)]"));
        assertFalse(options.contains("[Left]") || options.contains("[City]"));
        // Batch turns area mode back off, Curve leaves lineStyle at 0 without a connection, and
        // Single resets pathShape.
        host.press("Batch");
        assertEquals(0, brush.areaStyle);
        host.press("Curve");
        assertEquals(0, brush.lineStyle);
        assertFalse(host.screen().contains("[Left]"));
        host.press("Single");
        assertEquals(0, brush.pathShape);
        host.press("Left");
        host.press("Batch");
        host.press("Dashed");
        host.press("Highway");
        host.press("3");
        // Left is pressed first, but the later batch choices reset linePosition to 0 and hide the
        // Left row again.
        assertEquals(0, brush.linePosition);
        assertFalse(host.screen().contains("[Left]"));
        host.press("Done");
        host.press("<");
        // After '<' on the brush screen, key 256 (escape in GLFW) closes the screen and writes the
        // choices to the item.
        host.key(256);
        assertNull(host.minecraft.screen);
        CompoundTag tag = ItemData.get(host.player.getMainHandItem());
        // The tag holds the pattern reached by the arrow, line style -1, batch on, width 3, a dash
        // gap of 4 and area style 0.
        assertEquals(317, tag.getInt("pattern"));
        assertEquals(-1, tag.getInt("road_line_style"));
        assertTrue(tag.getBoolean("road_batch"));
        assertEquals(3, tag.getInt("road_width"));
        assertEquals(4, tag.getInt("road_dash_gap"));
        assertEquals(0, tag.getInt("road_area_style"));
    }
}
