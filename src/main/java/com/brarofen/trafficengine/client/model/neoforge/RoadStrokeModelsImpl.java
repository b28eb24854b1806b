/*
 * Provides the NeoForge implementation of the stroke model hooks. wrap returns a StrokeModel. When
 * NeoForge gathers model data for a position, StrokeModel computes that position's stroke vertices
 * and stores them under a private property. getQuads reads those vertices back and passes them to
 * decorate. refresh asks the block entity to update its model data, which makes the stroke
 * vertices get gathered again.
 */
package com.brarofen.trafficengine.client.model.neoforge;

import com.brarofen.trafficengine.client.model.RoadStrokeBakedModel;
import com.brarofen.trafficengine.item.RoadMarkingMesh;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

public final class RoadStrokeModelsImpl {
    public static BakedModel wrap(BakedModel original, TextureAtlasSprite white) {
        return new StrokeModel(original, white);
    }

    public static void refresh(BlockEntity entity) {
        entity.requestModelDataUpdate();
    }

    private static final class StrokeModel extends RoadStrokeBakedModel {
        /**
         * This key carries the stroke vertex array from getModelData to getQuads.
         */
        private static final ModelProperty<float[]> STROKE = new ModelProperty<>();

        StrokeModel(BakedModel original, TextureAtlasSprite white) {
            super(original, white);
        }

        @Override
        public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) {
            // The vertices are recomputed from the level each time model data is gathered, and
            // they are layered on top of the wrapped model's own data so that its properties are
            // kept.
            float[] vertices = RoadMarkingMesh.renderVertices(level, pos, state);
            return original.getModelData(level, pos, state, data).derive().with(STROKE, vertices).build();
        }

        @Override
        public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random,
                                        ModelData data, RenderType type) {
            // If no vertices were stored, data.get returns null, and decorate then returns the
            // wrapped model's quads unchanged.
            return decorate(original.getQuads(state, side, random, data, type), state, side, data.get(STROKE));
        }

        /**
         * Every block using this model renders in the cutout layer, whatever layers the wrapped
         * model would use.
         */
        public ChunkRenderTypeSet getRenderTypes(
                BlockState state, RandomSource random, ModelData data) {
            return ChunkRenderTypeSet.of(RenderType.cutout());
        }
    }
}
