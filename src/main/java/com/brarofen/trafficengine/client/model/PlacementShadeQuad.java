package com.brarofen.trafficengine.client.model;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;

/**
 * A copy of a quad that the block renderer shades as the given direction (the face of the
 * unrotated placement), not the direction its rotated geometry is nearest.
 */
public class PlacementShadeQuad extends BakedQuad {
    public PlacementShadeQuad(BakedQuad quad, Direction shadeDirection) {
        super(quad.getVertices(), quad.getTintIndex(), shadeDirection, quad.getSprite(), quad.isShade(),
                quad.hasAmbientOcclusion());
    }
}
