package com.brarofen.trafficengine.block.data;

import net.minecraft.util.StringRepresentable;

/** Line styles of connected road markings, by index 0..3. */
public enum ConnectedLineStyle implements StringRepresentable {
    SOLID("solid"),
    DASHED("dashed"),
    DOUBLE("double"),
    THICK("thick");

    private final String name;

    ConnectedLineStyle(String name) {
        this.name = name;
    }

    /** Indices outside 0..3 are clamped. */
    public static ConnectedLineStyle byIndex(int index) {
        return values()[Math.max(0, Math.min(3, index))];
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
