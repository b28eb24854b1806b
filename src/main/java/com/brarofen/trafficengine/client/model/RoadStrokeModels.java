/*
 * Offers two entry points for platform-specific stroke model handling: one wraps a baked model
 * with road strokes, and one asks a block entity to refresh its model data.
 */
package com.brarofen.trafficengine.client.model;

import com.brarofen.trafficengine.client.model.neoforge.RoadStrokeModelsImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class RoadStrokeModels {
    private RoadStrokeModels() {
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static void refresh(BlockEntity entity) {
        RoadStrokeModelsImpl.refresh(entity);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static BakedModel wrap(BakedModel original, TextureAtlasSprite white) {
        return RoadStrokeModelsImpl.wrap(original, white);
    }
}
