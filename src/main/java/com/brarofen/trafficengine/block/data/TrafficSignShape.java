package com.brarofen.trafficengine.block.data;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/** The outline of a traffic sign plate; MISC plates sit half a pixel closer to the post. */
public enum TrafficSignShape implements StringRepresentable {
    CIRCLE,
    TRIANGLE,
    INVERTED_TRIANGLE,
    DIAMOND,
    OCTAGON,
    SQUARE,
    RECTANGLE,
    MISC;

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
