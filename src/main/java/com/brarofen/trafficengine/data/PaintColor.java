/*
 * Lists the road paint colours, each with the ARGB texture colour it draws with, a lower-case
 * serialized name and a translation key built from that name; byName turns a stored name back into
 * a colour.
 */
package com.brarofen.trafficengine.data;

import com.brarofen.trafficengine.util.ColorValue;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

/** Road paint colours. NONE marks unpainted surfaces and has no brush. */
public enum PaintColor implements StringRepresentable {
    NONE(0xFFFFFFFF),
    WHITE(0xFFFFFFFF),
    YELLOW(0xFFF2C230),
    ORANGE(0xFFE8772E),
    RED(0xFFC63A32),
    BLUE(0xFF2F6BC4),
    GREEN(0xFF3C9A4A);

    private final ColorValue textureColor;

    PaintColor(int argb) {
        // Opaque white reuses the shared ColorValue.WHITE, so NONE and WHITE hold the same
        // instance.
        textureColor = argb == 0xFFFFFFFF ? ColorValue.WHITE : new ColorValue(argb);
    }

    public ColorValue getTextureColor() {
        return textureColor;
    }

    @Override
    public String getSerializedName() {
        // Locale.ROOT keeps names such as "yellow" the same under any default locale.
        return name().toLowerCase(Locale.ROOT);
    }

    public Component getValueTranslation() {
        return Component.translatable("color.trafficengine." + getSerializedName());
    }

    /** Unknown or empty names read as NONE. */
    public static PaintColor byName(String name) {
        for (PaintColor color : values()) {
            if (color.getSerializedName().equals(name)) return color;
        }
        return NONE;
    }
}
