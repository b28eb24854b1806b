// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector3f;

/**
 * Records every draw as one line of {@link #log}, positions already moved by the pose, e.g.
 * "fill 10,20 30,40 #FF1C1E20" or "text 12,7 #FFF2C45C TE".
 */
public class GuiGraphics {
    public final List<String> log = new ArrayList<>();
    private final MultiBufferSource.BufferSource buffers;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) {
        this.buffers = buffers;
    }

    public PoseStack pose() { return pose; }
    public MultiBufferSource.BufferSource bufferSource() { return buffers; }
    public void flush() { buffers.endBatch(); }

    private String at(float x, float y) {
        Vector3f p = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        return number(p.x()) + "," + number(p.y());
    }

    private static String number(float value) {
        float rounded = Math.round(value * 100) / 100f;
        return rounded == (int) rounded ? Integer.toString((int) rounded) : Float.toString(rounded);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        log.add("fill " + at(Math.min(x1, x2), Math.min(y1, y2)) + " " + at(Math.max(x1, x2), Math.max(y1, y2)) + String.format(" #%08X", color));
    }

    private int text(Font font, String text, int x, int y, int color, int width) {
        log.add("text " + at(x, y) + String.format(" #%08X ", color) + text);
        return x + width;
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    /**
     * The shadow flag is ignored here, while Minecraft draws a drop shadow under the text when it
     * is true.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) { return text(font, text, x, y, color, font.width(text)); }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return text(font, text.getString(), x, y, color, font.width(text)); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return text(font, Font.plain(text), x, y, color, font.width(text)); }
    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }

    public void drawWordWrap(Font font, Component text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.split(text, width)) {
            drawString(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }
}
