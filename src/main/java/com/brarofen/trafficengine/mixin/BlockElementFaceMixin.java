/*
 * Adds three per-face values to the game's block model face through the EmissiveFace interface: a
 * vertex array, a straight-shade match flag and an emissive flag, each read and written only
 * through its own getter and setter pair.
 */
package com.brarofen.trafficengine.mixin;

import com.brarofen.trafficengine.client.model.EmissiveFace;

import net.minecraft.client.renderer.block.model.BlockElementFace;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Gives every BlockElementFace the EmissiveFace data; unset it keeps the vanilla face.
 */
@Mixin(BlockElementFace.class)
public abstract class BlockElementFaceMixin implements EmissiveFace {
    /**
     * Null until set; the setter keeps the caller's array itself, so later changes to that array
     * show through the getter.
     */
    @Unique private float[] trafficengine$vertices;
    /**
     * Both flags start as false.
     */
    @Unique private boolean trafficengine$matchStraightShade;
    @Unique private boolean trafficengine$emissive;

    @Override
    public float[] trafficengine$getVertices() {
        return trafficengine$vertices;
    }

    @Override
    public void trafficengine$setVertices(float[] vertices) {
        trafficengine$vertices = vertices;
    }

    @Override
    public boolean trafficengine$matchesStraightShade() {
        return trafficengine$matchStraightShade;
    }

    @Override
    public void trafficengine$setMatchesStraightShade(boolean matches) {
        trafficengine$matchStraightShade = matches;
    }

    @Override
    public boolean trafficengine$isEmissive() {
        return trafficengine$emissive;
    }

    @Override
    public void trafficengine$setEmissive(boolean emissive) {
        trafficengine$emissive = emissive;
    }
}
