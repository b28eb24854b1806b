/*
 * Draws a traffic sign block entity's client-side texture as flat quads, after first choosing a
 * pose for the whole sign. renderBlock tilts the pose stack for diagonal or post-mounted states,
 * calls renderOriented, and pops in a finally block so the stack stays balanced even if drawing
 * throws. renderOriented sends double-sided blocks to renderDoubleSided. For other signs it draws
 * the front texture and, for free-standing signs with a background, a back face turned 180
 * degrees. Each face pushes and pops its own pose, scales by 16 so offsets are in block units, and
 * passes the facing or its opposite to SignRenderUtils.renderTexture.
 */
package com.brarofen.trafficengine.client.ber;

import com.brarofen.trafficengine.block.DoubleSidedTrafficSignBlock;
import com.brarofen.trafficengine.block.TrafficSignBlock;
import com.brarofen.trafficengine.block.data.TrafficSignShape;
import com.brarofen.trafficengine.block.entity.TrafficSignBlockEntity;
import com.brarofen.trafficengine.data.TrafficSignClientTexture;
import com.brarofen.trafficengine.util.ColorValue;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public class TrafficSignBlockEntityRenderer extends RotatableBlockEntityRenderer<TrafficSignBlockEntity> {

    public TrafficSignBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void renderBlock(RenderContext<TrafficSignBlockEntity> graphics, float partialTick) {
        BlockState state = graphics.blockEntity() == null ? null : graphics.blockEntity().getBlockState();
        // Both flags read false when the entity or the property is absent. If both are set, only
        // the diagonal turn is applied, because the post tilt sits in the else branch.
        boolean diagonal = state != null && state.hasProperty(TrafficSignBlock.DIAGONAL) && state.getValue(TrafficSignBlock.DIAGONAL);
        boolean postMounted = state != null && state.hasProperty(TrafficSignBlock.POST_MOUNTED) && state.getValue(TrafficSignBlock.POST_MOUNTED);
        if (diagonal) {
            graphics.poseStack().pushPose();
            // Translating to (8, 8, 8), rotating and translating back makes the -45 degree yaw
            // pivot on the block centre, since the faces below scale by 16 into this space.
            graphics.poseStack().translate(8f, 8f, 8f);
            graphics.poseStack().mulPose(Axis.YP.rotationDegrees(-45f));
            graphics.poseStack().translate(-8f, -8f, -8f);
        } else if (postMounted) {
            graphics.poseStack().pushPose();
            // The sign is tilted -22.5 degrees about the x axis through the block centre, and the
            // result is then shifted 12 units toward -z.
            graphics.poseStack().translate(0f, 0f, -12f);
            graphics.poseStack().translate(8f, 8f, 8f);
            graphics.poseStack().mulPose(Axis.XP.rotationDegrees(-22.5f));
            graphics.poseStack().translate(-8f, -8f, -8f);
        }
        try {
            renderOriented(graphics);
        } finally {
            // This pop matches the single conditional push above, so it runs only when one of the
            // two poses was pushed.
            if (diagonal || postMounted) {
                graphics.poseStack().popPose();
            }
        }
    }

    private void renderOriented(RenderContext<TrafficSignBlockEntity> graphics) {
        // A missing or removed entity draws nothing, and the pose stack stays untouched.
        if (graphics.blockEntity() == null || graphics.blockEntity().isRemoved()) {
            return;
        } else {
            BlockState blockstate = graphics.blockEntity().getBlockState();

            if (blockstate == null) {
                return;
            }

            // Double-sided signs draw both of their faces separately.
            if (blockstate.getBlock() instanceof DoubleSidedTrafficSignBlock) {
                renderDoubleSided(graphics, blockstate);
                return;
            }

            TrafficSignClientTexture tex = graphics.blockEntity().getClientTexture();

            // A disposed texture returns early, so the background face is skipped as well.
            if (tex.isDisposed()) {
                return;
            }

            double pixel = 1d / 16d;
            double zOffset;
            boolean wall = blockstate.hasProperty(TrafficSignBlock.WALL_MOUNTED) && blockstate.getValue(TrafficSignBlock.WALL_MOUNTED);

            // Net depth is 0.5 + zOffset + 0.002, because the x and y halves of the two
            // translations cancel. A wall sign gets 0.5 - 0.46875 + 0.002 = 0.03325. A
            // free-standing MISC sign gets 0.5625 + 0.002 = 0.5645, and other shapes get 0.59575.
            if (wall) {
                zOffset = 0.5 * pixel - 0.5;
            } else {
                zOffset = blockstate.getValue(TrafficSignBlock.SHAPE) == TrafficSignShape.MISC ? 1 * pixel : 1.5 * pixel;
            }

            graphics.poseStack().pushPose();
            graphics.poseStack().scale(16f, 16f, 16f);
            graphics.poseStack().translate(0.5f, 0.5f, 0.5f);
            // The extra 0.002 blocks keeps the quad slightly apart from any surface at exactly
            // that depth.
            graphics.poseStack().translate(-0.5, -0.5, zOffset + 0.002d);

            SignRenderUtils.renderTexture(tex.getTextureLocation(), graphics, new Vector3f(0f), 1f, 1f, 0f, 0f, 1f, 1f,
                    blockstate.getValue(TrafficSignBlock.FACING), ColorValue.WHITE, graphics.packedLight(), true);

            graphics.poseStack().popPose();

            // zOffset becomes 0.0625, so the translated depth is -0.125 + 0.0625 - 0.002 =
            // -0.0645. After the 180 degree yaw about the centre, the quad's origin lands at x 1.0
            // and depth 0.5645, facing the opposite way.
            if (!wall && tex.hasBackground()) {
                zOffset = 9 * pixel - 0.5d;
                graphics.poseStack().pushPose();
                graphics.poseStack().scale(16f, 16f, 16f);
                graphics.poseStack().translate(0.5f, 0.5f, 0.5f);
                graphics.poseStack().mulPose(Axis.YP.rotationDegrees(180));
                graphics.poseStack().translate(-0.5, -0.5, -pixel * 2 + zOffset - 0.002d);
                SignRenderUtils.renderTexture(tex.getBackgroundTextureLocation(), graphics, new Vector3f(0f), 1f, 1f, 0f, 0f, 1f, 1f,
                        blockstate.getValue(TrafficSignBlock.FACING).getOpposite(), ColorValue.WHITE, graphics.packedLight(), true);
                graphics.poseStack().popPose();
            }
        }
    }

    /**
     * Each side checks only its own texture, so one face can still draw while the other is
     * disposed. No background texture is drawn here. The entity is not null-checked because
     * renderOriented has already done so.
     */
    private void renderDoubleSided(RenderContext<TrafficSignBlockEntity> graphics, BlockState blockstate) {
        double pixel = 1d / 16d;

        double zFront = blockstate.getValue(TrafficSignBlock.SHAPE) == TrafficSignShape.MISC ? 1 * pixel : 1.5 * pixel;
        // The back depth comes from BACK_SHAPE, so the two faces can sit at different depths when
        // their shapes differ.
        double zBack = blockstate.getValue(DoubleSidedTrafficSignBlock.BACK_SHAPE) == TrafficSignShape.MISC
                ? 1 * pixel
                : 1.5 * pixel;

        Direction facing = blockstate.getValue(TrafficSignBlock.FACING);

        TrafficSignClientTexture front = graphics.blockEntity().getClientTexture();
        if (!front.isDisposed()) {
            graphics.poseStack().pushPose();
            graphics.poseStack().scale(16f, 16f, 16f);
            graphics.poseStack().translate(0.5f, 0.5f, 0.5f);
            graphics.poseStack().translate(-0.5, -0.5, zFront + 0.002d);

            SignRenderUtils.renderTexture(front.getTextureLocation(), graphics, new Vector3f(0f), 1f, 1f, 0f, 0f, 1f, 1f, facing,
                    ColorValue.WHITE, graphics.packedLight(), true);

            graphics.poseStack().popPose();
        }

        TrafficSignClientTexture back = graphics.blockEntity().getBackClientTexture();
        if (!back.isDisposed()) {
            graphics.poseStack().pushPose();
            graphics.poseStack().scale(16f, 16f, 16f);
            graphics.poseStack().translate(0.5f, 0.5f, 0.5f);
            // Before the turn, the back uses the same depth formula as the front. For a MISC back
            // the turn maps depth 0.5645 to 1 - 0.5645 = 0.4355.
            graphics.poseStack().mulPose(Axis.YP.rotationDegrees(180));
            graphics.poseStack().translate(-0.5, -0.5, zBack + 0.002d);

            SignRenderUtils.renderTexture(back.getTextureLocation(), graphics, new Vector3f(0f), 1f, 1f, 0f, 0f, 1f, 1f,
                    facing.getOpposite(), ColorValue.WHITE, graphics.packedLight(), true);

            graphics.poseStack().popPose();
        }
    }

}
