package com.brarofen.trafficengine.block.data;

/** Road surface kinds; getRoadType() is the id prefix of the road blocks. */
public enum RoadType {
    NONE("none"),
    ASPHALT("asphalt"),
    CONCRETE("concrete");

    private final String roadType;

    RoadType(String roadType) {
        this.roadType = roadType;
    }

    public String getRoadType() {
        return roadType;
    }
}
