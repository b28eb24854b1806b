/*
 * Builds the face of a road information sign from flat coloured quads and font text in sign units
 * (192 wide, or 96 for variable-speed signs), drawing under the caller's PoseStack into buffers
 * from the supplied MultiBufferSource. draw() is the entry point: it sets the depth field before
 * each layer, and every quad and text call reads that field as its z coordinate and, in world
 * mode, to pick a polygon-offset layer from RoadSignRenderTypes. Every shape ends up in quad();
 * rounded corners and rings are sampled from precomputed sine and cosine tables, and arrows come
 * from a table of rotated outlines. The current geometry consumer is cached across quads and
 * dropped when depth changes or text is drawn.
 */
package com.brarofen.trafficengine.client.ber;

import com.brarofen.trafficengine.block.RoadInformationSignBlock;
import com.brarofen.trafficengine.data.RoadSignDesign;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/** Geometry plus vector text for one road sign face. */
public final class RoadSignGraphics {
    /**
     * Texture sampled by every geometry quad, with UVs spanning 0 to 1 per quad; the fill colour
     * comes from the vertex colour.
     */
    private static final ResourceLocation WHITE =
            ResourceLocation.fromNamespaceAndPath("trafficengine", "textures/block/road_sign_white.png");
    private final PoseStack pose;
    private final MultiBufferSource buffers;
    private final Font font;
    private final int light;
    /**
     * True sends quads to RoadSignRenderTypes layers and text through the lettering wrapper in
     * polygon-offset mode; false sends quads to RenderType.text of WHITE and draws text in normal
     * mode.
     */
    private final boolean world;
    /**
     * Current layer height, set by draw() before each shape and used as vertex z, as text z (plus
     * .1) and, in world mode, to choose the render layer.
     */
    private float depth;
    /**
     * Cached quad consumer, valid only while geometryDepth equals depth; null makes quad() ask the
     * buffer source again.
     */
    private VertexConsumer geometryBuffer;
    private float geometryDepth;

    public RoadSignGraphics(PoseStack pose, MultiBufferSource buffers, Font font, int light) {
        this(pose, buffers, font, light, false);
    }

    /** @param world true for in-world polygon-offset layers, false for plain text layers. */
    public RoadSignGraphics(
            PoseStack pose, MultiBufferSource buffers, Font font, int light, boolean world) {
        this.pose = pose;
        this.buffers = buffers;
        this.font = font;
        this.light = light;
        this.world = world;
    }

    /**
     * Variable-speed faces are 96 square, highway faces 192 by 144 and direction faces 192 by 72
     * (see height).
     */
    public static int width(RoadInformationSignBlock.Kind kind) {
        return kind == RoadInformationSignBlock.Kind.VARIABLE_SPEED ? 96 : 192;
    }

    public static int height(RoadInformationSignBlock.Kind kind) {
        return switch (kind) {
            case HIGHWAY -> 144;
            case DIRECTION -> 72;
            case VARIABLE_SPEED -> 96;
        };
    }

    /**
     * Variable-speed signs get the same dark face whatever the theme; otherwise themes 1 and 2 and
     * the default reuse the blue, brown and green panel colours, and theme 3 is the light face
     * that draw() pairs with dark ink.
     */
    public static int backgroundColor(RoadInformationSignBlock.Kind kind, int theme) {
        if (kind == RoadInformationSignBlock.Kind.VARIABLE_SPEED) return 0xFF070B10;
        return theme == 1 ? 0xFF174C9B : theme == 2 ? 0xFF784A2D : theme == 3 ? 0xFFDEE2DC : 0xFF176B48;
    }

    /**
     * Any panel code not listed maps to colour 0.
     */
    public static int panelColor(int panel) {
        return switch (panel) {
            case RoadSignDesign.WHITE_PANEL -> 0xFFE7EAE4;
            case RoadSignDesign.BLUE_PANEL -> 0xFF174C9B;
            case RoadSignDesign.BROWN_PANEL -> 0xFF784A2D;
            case RoadSignDesign.GREEN_PANEL -> 0xFF176B48;
            default -> 0;
        };
    }

    public void draw(
            RoadInformationSignBlock.Kind kind, String[] lines, int[] arrows, String route,
            int theme, int speed, boolean enabled, RoadSignDesign design) {
        // Drop any consumer cached by an earlier draw so the first quad fetches a current one.
        geometryBuffer = null;
        int w = width(kind), h = height(kind);
        int color = backgroundColor(kind, theme);
        // Ink defaults to dark on theme 3 and white otherwise; design.ink() values 1 to 3 override
        // it, and any other value keeps the default.
        int ink = theme == 3 ? 0xFF17252E : 0xFFFFFFFF;
        if (design.ink() == 1) ink = 0xFFFFFFFF;
        else if (design.ink() == 2) ink = 0xFFFFDA64;
        else if (design.ink() == 3) ink = 0xFF17252E;
        depth = 0f;
        // Variable-speed signs always get the double frame; inset is the total frame width, so
        // frame 2's .8 outer and 2-unit inner borders give .8 + 2 = 2.8.
        int frame = kind == RoadInformationSignBlock.Kind.VARIABLE_SPEED ? 2 : design.frame();
        double inset = frame == 0 ? 0 : frame == 1 ? 1.3 : 2.8;
        if (frame == 1) roundedBorder(0, 0, w, h, 4, inset, 0xFFFFFFFF);
        else if (frame == 2) {
            roundedBorder(0, 0, w, h, 4, .8, 0xFF53616B);
            roundedBorder(.8, .8, w - .8, h - .8, 3.2, 2, 0xFFA8B4BC);
        }
        // The radius shrinks by the inset so the fill nests in the frame's inner curve: frame 1
        // leaves 4 - 1.3 = 2.7, frame 2 leaves 1.2 = 3.2 - 2, and frame 0 keeps 4.
        roundedRect(inset, inset, w - inset, h - inset, Math.max(0, 4 - inset), color);
        // Depth 0 above was the background layer; .2 up to below .3 selects the foreground layer
        // in world mode.
        depth = .2f;
        if (kind == RoadInformationSignBlock.Kind.VARIABLE_SPEED) {
            // LED dot grid: x and y run 8, 12, ..., 84, giving 20 by 20 = 400 dots .7 units wide,
            // drawn even when the sign is off.
            for (int y = 8; y < 88; y += 4)
                for (int x = 8; x < 88; x += 4)
                    rect(x, y, x + .7, y + .7, 0xFF17202A);
            // A disabled sign stops here and shows only the frame, the face and the unlit dots.
            if (!enabled) return;
            depth = .3f;
            // Three concentric bands on the 96-unit face, from radius 40 in to 32.8, form the
            // speed roundel on the top layer.
            ring(48, 48, 40, 38.5f, 0xFF8B1928);
            ring(48, 48, 38.5f, 33.5f, 0xFFFF253E);
            ring(48, 48, 33.5f, 32.8f, 0xFFFFA092);
            String number = Integer.toString(speed);
            // Scale is capped at 4.5 and shrinks to fit 57 units: a number 19 font units wide gets
            // min(4.5, 57 / 19) = 3; Math.max avoids dividing by zero.
            float s = Math.min(4.5f, 57f / Math.max(1, font.width(number)));
            // Centres the scaled number on (48, 48), treating lineHeight - 2 as the glyph height.
            text(
                    number,
                    48 - font.width(number) * s / 2,
                    48 - (font.lineHeight - 2) * s / 2,
                    57,
                    s,
                    0xFFFFFFEE,
                    false);
            return;
        }

        // Rows split the span from y = 12 to h - 10 evenly, so a highway sign showing 4 rows gets
        // (144 - 22) / 4 = 30.5 units each; lines and arrows need at least rows entries.
        int rows = design.visibleRows(kind == RoadInformationSignBlock.Kind.HIGHWAY);
        float top = 12, rowH = (h - top - 10) / rows;
        for (int i = 0; i < rows; i++) {
            float centre = top + (i + .5f) * rowH;
            boolean hasArrow = arrows[i] != 0;
            // An arrow reserves one side: arrows sit at x = 25 or 167, so text starts at 43 or
            // ends at 149; without an arrow, text spans 12 to w - 12.
            float left = hasArrow && design.leftArrows() ? 43 : 12;
            float right = hasArrow && !design.leftArrows() ? 149 : w - 12;
            int panel = design.panelColor(i);
            String value = lines[i];
            Component label = label(value, design.bold());
            // Takes the smallest of the design size (100 gives 1.8), the fit to the available
            // width, and the fit to 64% of the row height, or 60% for panel codes above 1.
            float scale = Math.min(
                    1.8f * design.textSize() / 100,
                    Math.min(
                            (right - left) / Math.max(1, font.width(label)),
                            rowH * (panel > 1 ? .60f : .64f) / (font.lineHeight - 2)));
            float width = font.width(label) * scale;
            // Alignment 1 centres, 2 right-aligns, and any other value left-aligns between left
            // and right.
            float tx = switch (design.alignment()) {
                case 1 -> (left + right - width) / 2;
                case 2 -> right - width;
                default -> left;
            };
            // A panel is drawn only behind non-empty text, 4 units wider than the text on each
            // side and 68% of the row tall, at depth .25, between the face and the text at .3.
            if (panel != 0 && !value.isEmpty()) {
                depth = .25f;
                float x1 = tx - 4, x2 = tx + width + 4;
                float y1 = centre - rowH * .34f, y2 = centre + rowH * .34f;
                // White panels are a plain fill; the others get a 1-unit white rim with the fill
                // and its radius each inset by 1.
                if (panel == RoadSignDesign.WHITE_PANEL) roundedRect(x1, y1, x2, y2, 2.5, panelColor(panel));
                else {
                    roundedBorder(x1, y1, x2, y2, 2.5, 1, 0xFFFFFFFF);
                    roundedRect(x1 + 1, y1 + 1, x2 - 1, y2 - 1, 1.5, panelColor(panel));
                }
                depth = .3f;
            }
            // Text is dark on a white panel, white on a coloured panel, and drawn in the sign ink
            // when there is no panel.
            text(
                    value,
                    tx,
                    centre - (font.lineHeight - 2) * scale / 2,
                    right - left,
                    scale,
                    panel == RoadSignDesign.WHITE_PANEL ? 0xFF17252E : panel != 0 ? 0xFFFFFFFF : ink,
                    design.bold());
            // Back to .2 so the arrow and the following rows draw on the foreground layer below
            // the text.
            depth = .2f;
            arrow(arrows[i], design.leftArrows() ? 25 : 167, centre, ink);
            // Dividers are .7-unit lines on inner row boundaries only, so none follows the last
            // row.
            if (design.dividers() && i < rows - 1) {
                depth = .25f;
                rect(12, top + (i + 1) * rowH - .35f, w - 12, top + (i + 1) * rowH + .35f, ink);
                depth = .2f;
            }
        }
    }

    /**
     * Fills the shape as a fan of 20 quads from the centre to consecutive perimeter points; each
     * quad repeats its last point, so it renders as a triangle. A radius of 0 or less falls back
     * to a plain rectangle.
     */
    private void roundedRect(
            double x1, double y1, double x2, double y2, double radius, int color) {
        if (radius <= 0) {
            rect(x1, y1, x2, y2, color);
            return;
        }
        double[][] p = roundedPerimeter(x1, y1, x2, y2, radius);
        double cx = (x1 + x2) / 2, cy = (y1 + y2) / 2;
        for (int i = 0; i < p.length; i++) {
            double[] a = p[i], b = p[(i + 1) % p.length];
            quad(cx, cy, a[0], a[1], b[0], b[1], b[0], b[1], color);
        }
    }

    /**
     * Joins matching points of an outer and an inner 20-point perimeter into a band; the inner
     * radius is radius - width clamped at 0, so each inner corner collapses to a point once the
     * width reaches the radius.
     */
    private void roundedBorder(
            double x1, double y1, double x2, double y2, double radius, double width, int color) {
        double[][] outer = roundedPerimeter(x1, y1, x2, y2, radius);
        double[][] inner = roundedPerimeter(
                x1 + width, y1 + width, x2 - width, y2 - width, Math.max(0, radius - width));
        for (int i = 0; i < outer.length; i++) {
            int next = (i + 1) % outer.length;
            quad(
                    outer[i][0],
                    outer[i][1],
                    outer[next][0],
                    outer[next][1],
                    inner[next][0],
                    inner[next][1],
                    inner[i][0],
                    inner[i][1],
                    color);
        }
    }

    /**
     * Samples 5 points per corner, in order: (x2, y1) sweeping -90 to 0 degrees, then (x2, y2),
     * (x1, y2) and (x1, y1), with each arc centre inset by radius. Joining one corner's last point
     * to the next corner's first forms the straight edges.
     */
    private static double[][] roundedPerimeter(
            double x1, double y1, double x2, double y2, double radius) {
        double[][] p = new double[20][2];
        for (int corner = 0; corner < 4; corner++) {
            double cx = corner < 2 ? x2 - radius : x1 + radius;
            double cy = corner == 0 || corner == 3 ? y1 + radius : y2 - radius;
            for (int step = 0; step <= 4; step++) {
                int i = corner * 5 + step;
                p[i][0] = cx + radius * CORNER_COS[i];
                p[i][1] = cy + radius * CORNER_SIN[i];
            }
        }
        return p;
    }

    /**
     * Draws the ring as 96 quads; the tables hold 97 entries, with entry 96 back at angle 2π, so i
     * + 1 never needs wrapping.
     */
    private void ring(float x, float y, float outside, float inside, int color) {
        for (int i = 0; i < 96; i++) {
            quad(
                    x + outside * CIRCLE_COS[i], y + outside * CIRCLE_SIN[i],
                    x + outside * CIRCLE_COS[i + 1], y + outside * CIRCLE_SIN[i + 1],
                    x + inside * CIRCLE_COS[i + 1], y + inside * CIRCLE_SIN[i + 1],
                    x + inside * CIRCLE_COS[i], y + inside * CIRCLE_SIN[i], color);
        }
    }

    private Component label(String value, boolean bold) {
        return bold
                ? Component.literal(value).withStyle(ChatFormatting.BOLD)
                : Component.literal(value);
    }

    /**
     * Draws value with its top-left corner at (x, y) at the wanted scale, reduced if the text
     * would exceed maximum units wide; empty text returns before any pose change.
     */
    private void text(
            String value, float x, float y, float maximum, float wanted, int color, boolean bold) {
        if (value.isEmpty()) return;
        Component label = label(value, bold);
        float scale = Math.min(wanted, maximum / Math.max(1, font.width(label)));
        pose.pushPose();
        // Z sits .1 above the current depth, so the lettering lies over the quads of the same
        // layer.
        pose.translate(x, y, depth + .1f);
        pose.scale(scale, scale, 1);
        // In world mode, each render type the font requests is replaced by its lettering wrapper,
        // which adds polygon offset and turns off depth writes.
        MultiBufferSource lettering = world
                ? type -> buffers.getBuffer(RoadSignRenderTypes.lettering(type))
                : buffers;
        Font.DisplayMode mode = world ? Font.DisplayMode.POLYGON_OFFSET : Font.DisplayMode.NORMAL;
        if (bold) drawBold(label, color, lettering, mode);
        else
            font.drawInBatch(
                    label,
                    0,
                    0,
                    color,
                    false,
                    pose.last().pose(),
                    lettering,
                    mode,
                    0,
                    light);
        pose.popPose();
        // The font fetched its own buffers from the same source, so the cached quad consumer is
        // dropped and the next quad fetches it again.
        geometryBuffer = null;
    }

    /**
     * Draws each code point unbolded and, when bold makes it wider, a second copy shifted right by
     * 95% of the extra width; the cursor advances by the bold width, so if bold adds 1 unit the
     * copy lands .95 further right.
     */
    private void drawBold(Component label, int color, MultiBufferSource lettering, Font.DisplayMode mode) {
        // A one-element array lets the lambda update the running x position.
        float[] cursor = {0};
        label.getVisualOrderText().accept((index, style, codePoint) -> {
            FormattedCharSequence glyph = FormattedCharSequence.codepoint(codePoint, style.withBold(false));
            float advance = font.getSplitter().stringWidth(
                    FormattedCharSequence.codepoint(codePoint, style));
            float shift = advance - font.getSplitter().stringWidth(glyph);
            font.drawInBatch(glyph, cursor[0], 0, color, false, pose.last().pose(),
                    lettering, mode, 0, light);
            if (shift > 0) {
                font.drawInBatch(glyph, cursor[0] + shift * .95f, 0, color, false,
                        pose.last().pose(), lettering, mode, 0, light);
            }
            cursor[0] += advance;
            return true;
        });
    }

    /**
     * Diagonal codes 4 and 5 draw 1.18 times larger; all others draw at scale 1.
     */
    private void arrow(int direction, float centreX, float centreY, int color) {
        arrow(direction, centreX, centreY, color, direction == 4 || direction == 5 ? 1.18f : 1f);
    }

    /**
     * Points 0, 1, 2 and 6 of the stored outline form the shaft quad, and points 5, 3 and 4 form
     * the head triangle, with point 4 repeated. Code 0 draws nothing, and codes outside 0..6 fall
     * back to table 1.
     */
    private void arrow(
            int direction, float centreX, float centreY, int color, float scale) {
        if (direction == 0) return;
        double[] a = ARROWS[direction >= 0 && direction < ARROWS.length ? direction : 1];
        quad(
                centreX + scale * a[0], centreY + scale * a[1],
                centreX + scale * a[2], centreY + scale * a[3],
                centreX + scale * a[4], centreY + scale * a[5],
                centreX + scale * a[12], centreY + scale * a[13],
                color);
        quad(
                centreX + scale * a[10], centreY + scale * a[11],
                centreX + scale * a[6], centreY + scale * a[7],
                centreX + scale * a[8], centreY + scale * a[9],
                centreX + scale * a[8], centreY + scale * a[9],
                color);
    }

    private void rect(double x1, double y1, double x2, double y2, int color) {
        quad(x1, y1, x2, y1, x2, y2, x1, y2, color);
    }

    /**
     * The shoelace sum is twice the signed area, and positive-area input is emitted as 1, 4, 3, 2,
     * so every quad reaches the buffer with the same winding for the culled world layers. For
     * example, rect(0, 0, 1, 1) sums to 2 and is reversed.
     */
    private void quad(
            double x1, double y1, double x2, double y2, double x3, double y3,
            double x4, double y4, int color) {
        if (geometryBuffer == null || geometryDepth != depth) {
            geometryBuffer = buffers.getBuffer(world
                    ? RoadSignRenderTypes.atDepth(depth)
                    : RenderType.text(WHITE));
            geometryDepth = depth;
        }
        VertexConsumer consumer = geometryBuffer;
        double twiceArea = x1 * y2 - x2 * y1 + x2 * y3 - x3 * y2
                + x3 * y4 - x4 * y3 + x4 * y1 - x1 * y4;
        vertex(consumer, x1, y1, color, 0, 0);
        if (twiceArea > 0) {
            vertex(consumer, x4, y4, color, 0, 1);
            vertex(consumer, x3, y3, color, 1, 1);
            vertex(consumer, x2, y2, color, 1, 0);
        } else {
            vertex(consumer, x2, y2, color, 1, 0);
            vertex(consumer, x3, y3, color, 1, 1);
            vertex(consumer, x4, y4, color, 0, 1);
        }
    }

    private void vertex(
            VertexConsumer consumer, double x, double y, int color, float u, float v) {
        // Alpha is always written as 255, ignoring the top byte of color; z is the current depth
        // under the current pose.
        consumer.addVertex(pose.last().pose(), (float) x, (float) y, depth)
                .setColor(color >> 16 & 255, color >> 8 & 255, color & 255, 255)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose.last(), 0, 0, 1);
    }

    /**
     * Unit circle in 96 steps of π/48; index 96 repeats angle 2π for ring().
     */
    private static final double[] CIRCLE_COS = new double[97], CIRCLE_SIN = new double[97];
    /**
     * Four quarter arcs of 5 points at 22.5-degree steps, starting at -90 degrees for corner 0 and
     * stored at corner * 5 + step.
     */
    private static final double[] CORNER_COS = new double[20], CORNER_SIN = new double[20];

    static {
        for (int i = 0; i <= 96; i++) {
            double a = i * Math.PI / 48;
            CIRCLE_COS[i] = Math.cos(a);
            CIRCLE_SIN[i] = Math.sin(a);
        }
        for (int corner = 0; corner < 4; corner++) {
            for (int step = 0; step <= 4; step++) {
                double a = Math.toRadians(-90 + corner * 90 + step * 22.5);
                CORNER_COS[corner * 5 + step] = Math.cos(a);
                CORNER_SIN[corner * 5 + step] = Math.sin(a);
            }
        }
    }

    /**
     * Seven rotated copies of the arrow outline, each holding 7 points as x, y pairs.
     */
    private static final double[][] ARROWS = new double[7][14];

    static {
        // Upright outline: tip at (0, -11), a head 14 wide at y = -2, and a shaft 4 wide reaching
        // y = 12.
        double[][] arrow = {{-2, 12}, {2, 12}, {2, -2}, {7, -2}, {0, -11}, {-7, -2}, {-2, -2}};
        for (int direction = 0; direction < 7; direction++) {
            // Codes 0 and 1 point the tip toward -y, 2 and 3 toward -x and +x, 4 and 5 toward the
            // -x/-y and +x/-y diagonals, and 6 toward +y; for example, angle -π/2 turns the tip
            // (0, -11) into (-11, 0).
            double angle = switch (direction) {
                case 2 -> -Math.PI / 2;
                case 3 -> Math.PI / 2;
                case 4 -> -Math.PI / 4;
                case 5 -> Math.PI / 4;
                case 6 -> Math.PI;
                default -> 0;
            };
            for (int i = 0; i < arrow.length; i++) {
                ARROWS[direction][i * 2] = arrow[i][0] * Math.cos(angle) - arrow[i][1] * Math.sin(angle);
                ARROWS[direction][i * 2 + 1] = arrow[i][0] * Math.sin(angle) + arrow[i][1] * Math.cos(angle);
            }
        }
    }
}
