// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/** Records each model draw and writes the model's quads, evenly lit, into the consumer. */
public class ModelBlockRenderer {
    public record Draw(BlockState state, BakedModel model, PoseStack.Pose pose, int light, int overlay) {
    }

    public final List<Draw> draws = new ArrayList<>();

    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
                            float red, float green, float blue, int light, int overlay) {
        // Recording each draw, with a copy of its pose, is this stub's own; Minecraft also draws
        // the six sides before the quads with no side.
        draws.add(new Draw(state, model, pose.copy(), light, overlay));
        List<BakedQuad> quads = new ArrayList<>(model.getQuads(state, null, RandomSource.create(42L), ModelData.EMPTY, null));
        for (Direction side : Direction.values()) quads.addAll(model.getQuads(state, side, RandomSource.create(42L), ModelData.EMPTY, null));
        for (BakedQuad quad : quads) {
            boolean tinted = quad.isTinted();
            consumer.putBulkData(pose, quad, new float[]{1, 1, 1, 1}, tinted ? red : 1, tinted ? green : 1, tinted ? blue : 1, 1,
                    new int[]{light, light, light, light}, overlay, false);
        }
    }
}
