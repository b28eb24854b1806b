/*
 * Draws a boom barrier's hinge and arm using the part block's baked models, tilting them by the
 * barrier's animation progress. The pose is moved to the block centre at pivot height and turned
 * to the controller's facing. It is then shifted to the hinge and tilted, and arm segments are
 * stacked one block apart along -Z in that tilted frame. It also renders off screen and out to 64
 * blocks.
 */
package com.brarofen.trafficengine.client.ber;

import com.brarofen.trafficengine.block.BoomBarrierBlock;
import com.brarofen.trafficengine.block.BoomBarrierPartBlock;
import com.brarofen.trafficengine.block.entity.BoomBarrierBlockEntity;
import com.brarofen.trafficengine.registry.ModBlocks;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.joml.Quaternionf;

public class BoomBarrierRenderer implements BlockEntityRenderer<BoomBarrierBlockEntity> {
    /**
     * Indexed by get2DDataValue (0–3) and filled once in the static block. Each yaw is 180 minus
     * the direction's Y rotation, e.g. SOUTH (0°) gives 180° and NORTH (180°) gives 0°.
     */
    private static final Quaternionf[] FACING_ROTATIONS = new Quaternionf[4];
    /**
     * Cached full-open tilt, used once progress reaches 1 so no new quaternion is built each
     * frame.
     */
    private static final Quaternionf OPEN_ROTATION = Axis.XP.rotationDegrees(90F);

    static {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            FACING_ROTATIONS[direction.get2DDataValue()] = Axis.YP.rotationDegrees(180F - direction.toYRot());
        }
    }

    private final BlockRenderDispatcher blocks;

    public BoomBarrierRenderer(BlockEntityRendererProvider.Context context) {
        blocks = context.getBlockRenderDispatcher();
    }

    @Override
    public void render(BoomBarrierBlockEntity barrier, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffers, int packedLight, int packedOverlay) {
        BlockState part = ModBlocks.BOOM_BARRIER_PART.get().defaultBlockState();
        // The VERTICAL variant of the part block serves as the hinge model, and the default state
        // is used for each arm segment.
        BlockState hinge = part.setValue(BoomBarrierPartBlock.VERTICAL, true);
        BakedModel hingeModel = blocks.getBlockModel(hinge);
        VertexConsumer solid = buffers.getBuffer(RenderType.solid());
        ModelBlockRenderer model = blocks.getModelRenderer();
        BlockState controller = barrier.getBlockState();
        // A length of 0 draws only the hinge.
        int length = BoomBarrierBlock.length(controller);
        float progress = barrier.progress(partialTick);

        poseStack.pushPose();
        poseStack.translate(0.5, BoomBarrierBlock.PIVOT_Y, 0.5);
        poseStack.mulPose(FACING_ROTATIONS[controller.getValue(BoomBarrierBlock.FACING).get2DDataValue()]);
        poseStack.translate(0.25, 0.0, 0.0);
        // Progress of 1 or more uses the cached 90° tilt. Between 0 and 1 the tilt scales
        // linearly, e.g. 0.5 gives 45°. Progress of 0 or less leaves the pose untilted.
        if (progress >= 1F) {
            poseStack.mulPose(OPEN_ROTATION);
        } else if (progress > 0F) {
            poseStack.mulPose(Axis.XP.rotationDegrees(progress * 90F));
        }
        model.renderModel(poseStack.last(), solid, hinge, hingeModel, 1F, 1F, 1F, packedLight, packedOverlay);
        if (length > 0) {
            BakedModel arm = blocks.getBlockModel(part);
            // The first segment sits ARM_OFFSET from the hinge, and each later one is one block
            // further along -Z. These moves happen after the tilt, so the whole arm swings with
            // the hinge.
            poseStack.translate(0.0, 0.0, -BoomBarrierBlock.ARM_OFFSET);
            for (int index = 0; index < length; index++) {
                model.renderModel(poseStack.last(), solid, part, arm, 1F, 1F, 1F, packedLight, packedOverlay);
                poseStack.translate(0F, 0F, -1F);
            }
        }
        // Restores the caller's pose so the translations and rotations do not leak into later
        // renderers.
        poseStack.popPose();
    }

    /**
     * Any block entity other than a boom barrier gets a one-block box at its own position.
     */
    public AABB getRenderBoundingBox(BlockEntity blockEntity) {
        return blockEntity instanceof BoomBarrierBlockEntity barrier
                ? barrier.getRenderBoundingBox()
                : new AABB(blockEntity.getBlockPos());
    }

    @Override
    public boolean shouldRenderOffScreen(BoomBarrierBlockEntity blockEntity) {
        return true;
    }

    @Override
    public int getViewDistance() {
        return 64;
    }
}
