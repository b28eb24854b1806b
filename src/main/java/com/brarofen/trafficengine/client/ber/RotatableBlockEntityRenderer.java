package com.brarofen.trafficengine.client.ber;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Turns the pose to the block's horizontal facing about the block centre, so subclasses draw as if
 * the block faced south, and scales it to pixel units (16 per block) for renderBlock.
 */
public abstract class RotatableBlockEntityRenderer<T extends BlockEntity> extends BaseBlockEntityRenderer<T> {

    protected RotatableBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected final void renderSafe(RenderContext<T> context, float partialTick) {
        PoseStack pose = context.poseStack();
        BlockState state = context.blockEntity().getBlockState();
        pose.pushPose();
        try {
            if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
                pose.translate(0.5f, 0.5f, 0.5f);
                pose.mulPose(Axis.YP.rotationDegrees(-state.getValue(BlockStateProperties.HORIZONTAL_FACING).toYRot()));
                pose.translate(-0.5f, -0.5f, -0.5f);
            }
            pose.scale(1f / 16f, 1f / 16f, 1f / 16f);
            renderBlock(context, partialTick);
        } finally {
            pose.popPose();
        }
    }

    public abstract void renderBlock(RenderContext<T> context, float partialTick);
}
