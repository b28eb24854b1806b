package com.brarofen.trafficengine.block.data;

/** The lamps of a traffic light; arrows share the colour of their round lamp. */
public enum TrafficLightColor {
    RED,
    YELLOW,
    GREEN,
    WHITE,
    RED_ARROW(RED),
    YELLOW_ARROW(YELLOW),
    GREEN_ARROW(GREEN);

    private final TrafficLightColor base;

    TrafficLightColor() {
        this.base = null;
    }

    TrafficLightColor(TrafficLightColor base) {
        this.base = base;
    }

    private TrafficLightColor base() {
        return base == null ? this : base;
    }

    /** True when both lamps shine in the same colour, e.g. GREEN_ARROW and GREEN. */
    public boolean isSimilar(TrafficLightColor other) {
        return other != null && base() == other.base();
    }
}
