package com.brarofen.trafficengine.client.model;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.block.model.BakedQuad;

/**
 * A copy of a quad drawn at full brightness: every vertex carries full block and sky light, which
 * the block renderer keeps over darker world light, and it gets no shade or ambient occlusion.
 */
public class EmissiveQuad extends BakedQuad {
    public EmissiveQuad(BakedQuad quad) {
        super(fullBright(quad.getVertices()), quad.getTintIndex(), quad.getDirection(), quad.getSprite(), false, false);
    }

    private static int[] fullBright(int[] vertices) {
        int[] data = vertices.clone();
        int stride = data.length / 4;
        // The packed light sits at int 6 of each vertex (after position, colour and texture uv).
        for (int index = 0; index < 4; index++) {
            data[index * stride + 6] = LightTexture.FULL_BRIGHT;
        }
        return data;
    }
}
