// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.StringSplitter;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

/**
 * Fixed-width font: 6 px per character (7 bold), 9 px lines. drawInBatch writes one 5x7 quad per
 * visible glyph into the text layer of the display mode.
 */
public class Font {
    private static final ResourceLocation GLYPHS = ResourceLocation.withDefaultNamespace("default");
    public final int lineHeight = 9;
    private final StringSplitter splitter = new StringSplitter();

    public StringSplitter getSplitter() { return splitter; }
    public int width(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * 6; }
    public int width(Component text) { return width(text.getVisualOrderText()); }
    public int width(FormattedCharSequence text) { return (int) splitter.stringWidth(text); }

    static String plain(FormattedCharSequence text) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> out.appendCodePoint(codePoint) != null);
        return out.toString();
    }

    /** Breaks at spaces where it can, else mid-word, so no line is wider than maxWidth. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        Style style = text.getStyle();
        // Line length is a character count taken from the outer style alone, while the game
        // measures each styled glyph.
        int perLine = Math.max(1, maxWidth / (style.isBold() ? 7 : 6));
        for (String rest : text.getString().split("\n", -1)) {
            while (rest.length() > perLine) {
                int cut = rest.lastIndexOf(' ', perLine);
                if (cut <= 0) cut = perLine;
                lines.add(FormattedCharSequence.forward(rest.substring(0, cut), style));
                rest = rest.substring(cut).stripLeading();
            }
            lines.add(FormattedCharSequence.forward(rest, style));
        }
        return lines;
    }

    public int drawInBatch(Component text, float x, float y, int color, boolean shadow, Matrix4f pose,
                           MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        return drawInBatch(text.getVisualOrderText(), x, y, color, shadow, pose, buffers, mode, background, light);
    }

    /**
     * shadow and background are ignored here; the game draws a darker copy offset by one pixel,
     * fills a quad behind the text when background is non-zero, and adds one to the returned x
     * when shadowed.
     */
    public int drawInBatch(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f pose,
                           MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        VertexConsumer consumer = buffers.getBuffer(switch (mode) {
            case NORMAL -> RenderType.text(GLYPHS);
            case SEE_THROUGH -> RenderType.textSeeThrough(GLYPHS);
            case POLYGON_OFFSET -> RenderType.textPolygonOffset(GLYPHS);
        });
        // As in the game, a colour without alpha bits is drawn opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        float[] cursor = {x};
        text.accept((index, style, codePoint) -> {
            if (!Character.isWhitespace(codePoint)) {
                float x0 = cursor[0], x1 = x0 + 5, y1 = y + 7;
                consumer.addVertex(pose, x0, y, 0).setColor(argb).setUv(0, 0).setLight(light);
                consumer.addVertex(pose, x0, y1, 0).setColor(argb).setUv(0, 1).setLight(light);
                consumer.addVertex(pose, x1, y1, 0).setColor(argb).setUv(1, 1).setLight(light);
                consumer.addVertex(pose, x1, y, 0).setColor(argb).setUv(1, 0).setLight(light);
            }
            cursor[0] += StringSplitter.width(codePoint, style);
            return true;
        });
        return (int) cursor[0];
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
