// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

// Literal text or a translation key with arguments, plus a style and appended siblings.
public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String text, key;
    private final Object[] args;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Override
    public Style getStyle() { return style; }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, args);
        c.style = style;
        c.siblings.addAll(siblings);
        return c;
    }

    // Hands each run of text with its effective style to out; %s, %d and %1$s take the arguments in turn or by index.
    private static void visit(Component c, Style parent, BiConsumer<Style, String> out) {
        Style s = c.getStyle().applyTo(parent);
        if (c instanceof MutableComponent m && m.key == null) out.accept(s, m.text);
        else if (c instanceof MutableComponent m) {
            String pattern = Language.getInstance().getOrDefault(m.key);
            Matcher matcher = FORMAT.matcher(pattern);
            int last = 0, next = 0;
            while (matcher.find()) {
                out.accept(s, pattern.substring(last, matcher.start()));
                last = matcher.end();
                if (matcher.group(2).equals("%")) {
                    out.accept(s, "%");
                    continue;
                }
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                Object arg = index >= 0 && index < m.args.length ? m.args[index] : matcher.group();
                if (arg instanceof Component a) visit(a, s, out);
                else out.accept(s, String.valueOf(arg));
            }
            out.accept(s, pattern.substring(last));
        }
        if (c instanceof MutableComponent m) for (Component sibling : m.siblings) visit(sibling, s, out);
    }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder();
        visit(this, Style.EMPTY, (s, t) -> b.append(t));
        return b.toString();
    }

    @Override
    public FormattedCharSequence getVisualOrderText() {
        return sink -> {
            List<Object[]> runs = new ArrayList<>();
            visit(this, Style.EMPTY, (s, t) -> runs.add(new Object[] {s, t}));
            int index = 0;
            for (Object[] run : runs) {
                for (int cp : ((String) run[1]).codePoints().toArray()) {
                    if (!sink.accept(index++, (Style) run[0], cp)) return false;
                }
            }
            return true;
        };
    }

    /**
     * Returns the rendered text, while the game's MutableComponent prints a debug form of its
     * contents, siblings and style.
     */
    @Override
    public String toString() { return getString(); }
}
