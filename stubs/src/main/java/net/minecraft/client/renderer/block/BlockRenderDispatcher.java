// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.world.level.block.state.BlockState;

/** Finds models in {@link #models}, the baked models the host hands to the bake event; others get an empty model. */
public class BlockRenderDispatcher {
    public final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missingModel = new SimpleBakedModel(List.of(), Map.of(), null);
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public BakedModel getBlockModel(BlockState state) {
        return models.getOrDefault(BlockModelShaper.stateToModelLocation(state), missingModel);
    }

    public ModelBlockRenderer getModelRenderer() {
        return modelRenderer;
    }
}
