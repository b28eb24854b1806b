/*
 * Holds one immutable ARGB int; WHITE sets all four channels to full.
 */
package com.brarofen.trafficengine.util;

/** An ARGB colour value. */
public final class ColorValue {
    public static final ColorValue WHITE = new ColorValue(0xFFFFFFFF);

    private final int argb;

    public ColorValue(int argb) {
        this.argb = argb;
    }

    public int getAsARGB() {
        return argb;
    }
}
