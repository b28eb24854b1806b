/*
 * Provides a base block entity renderer that filters out block entities that cannot be drawn. It
 * bundles the render arguments into one RenderContext before handing control to a subclass's
 * renderSafe.
 */
package com.brarofen.trafficengine.client.ber;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class BaseBlockEntityRenderer<T extends BlockEntity>
        implements BlockEntityRenderer<T> {
    /**
     * The context is accepted so subclasses can forward it through super, but nothing from it is
     * kept here.
     */
    protected BaseBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public final void render(T blockEntity, float partialTick, PoseStack poseStack,
                             MultiBufferSource multiBufferSource, int packedLight, int packedOverlay) {
        // Block entities without a level, or whose block state is air, are skipped, so renderSafe
        // never has to handle those cases.
        if (!blockEntity.hasLevel() || blockEntity.getBlockState().isAir()) {
            return;
        }
        renderSafe(new RenderContext<>(blockEntity, poseStack, multiBufferSource, packedLight, packedOverlay, partialTick), partialTick);
    }

    /**
     * Receives partialTick both inside the context and as a separate argument.
     */
    protected abstract void renderSafe(RenderContext<T> context, float partialTick);
}
