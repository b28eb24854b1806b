// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

// Only boldness is kept (null = inherited from the parent); colours and other formats are dropped.
public record Style(Boolean bold) {
    public static final Style EMPTY = new Style(null);

    public boolean isBold() { return Boolean.TRUE.equals(bold); }
    public Style withBold(Boolean value) { return new Style(value); }
    public Style applyFormat(ChatFormatting f) { return f == ChatFormatting.BOLD ? withBold(true) : this; }
    public Style applyTo(Style parent) { return bold != null ? this : parent; }
}
