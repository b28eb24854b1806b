// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client;

import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Fixed widths: 6 px per character, 7 when bold. */
public class StringSplitter {
    public static float width(int codePoint, Style style) {
        return style != null && style.isBold() ? 7 : 6;
    }

    public float stringWidth(FormattedCharSequence text) {
        float[] sum = {0};
        text.accept((index, style, codePoint) -> (sum[0] += width(codePoint, style)) >= 0);
        return sum[0];
    }
}
