// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence codepoint(int codePoint, Style style) {
        return sink -> sink.accept(0, style, codePoint);
    }

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            // Indexes count code points here; Minecraft passes each char's position instead.
            int[] cps = text.codePoints().toArray();
            for (int i = 0; i < cps.length; i++) if (!sink.accept(i, style, cps[i])) return false;
            return true;
        };
    }
}
