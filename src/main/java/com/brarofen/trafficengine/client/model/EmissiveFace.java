package com.brarofen.trafficengine.client.model;

/**
 * Extra data of a block-model face, read from its "trafficengine_data" object: custom corners
 * (four x, y, z in model units, or null), placement shading and full brightness.
 */
public interface EmissiveFace {
    float[] trafficengine$getVertices();

    void trafficengine$setVertices(float[] vertices);

    boolean trafficengine$matchesStraightShade();

    void trafficengine$setMatchesStraightShade(boolean matches);

    boolean trafficengine$isEmissive();

    void trafficengine$setEmissive(boolean emissive);
}
