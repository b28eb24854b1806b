/*
 * Renders a road information sign's face by laying a scaled, flipped drawing plane just in front
 * of the block. The sign's destinations, arrows, route, theme, speed, enabled flag and design are
 * passed to RoadSignGraphics. Variable speed signs are drawn at full brightness instead of the
 * block's light.
 */
package com.brarofen.trafficengine.client.ber;

import com.brarofen.trafficengine.block.RoadInformationSignBlock;
import com.brarofen.trafficengine.block.WritableTrafficSign;
import com.brarofen.trafficengine.block.entity.RoadInformationSignBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public class RoadInformationSignRenderer extends BaseBlockEntityRenderer<RoadInformationSignBlockEntity> {
    private final Font font;

    public RoadInformationSignRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
        this.font = context.getFont();
    }

    @Override
    protected void renderSafe(RenderContext<RoadInformationSignBlockEntity> context, float partialTick) {
        RoadInformationSignBlockEntity sign = context.blockEntity();
        RoadInformationSignBlock.Kind kind = sign.kind();
        boolean postMounted = sign.getBlockState().getValue(RoadInformationSignBlock.POST_MOUNTED);
        boolean wallMounted = sign.getBlockState().getValue(RoadInformationSignBlock.WALL_MOUNTED);
        // NORTH, like any facing not listed, falls to the 180° default.
        float yaw = switch (sign.getBlockState().getValue(WritableTrafficSign.FACING)) {
            case SOUTH -> 0F;
            case WEST -> -90F;
            case EAST -> 90F;
            default -> 180F;
        };
        PoseStack pose = context.poseStack();
        pose.pushPose();
        pose.translate(0.5, RoadInformationSignBlock.topHeight(kind, postMounted) / 16.0, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(yaw));
        // Depth is in sixteenths of a block, and the extra 0.001 keeps the drawing off the face's
        // own surface.
        pose.translate(0.0, 0.0, 0.5 - RoadInformationSignBlock.frontDepth(postMounted, wallMounted) / 16.0 + 0.001);
        // One block spans 96 drawing units, and the negative Y scale makes Y grow downward, as
        // text drawing expects.
        pose.scale(1F / 96F, -1F / 96F, 1F / 96F);
        // Centres the drawing on the block by moving left half the kind's width, e.g. a width of
        // 96 moves 48 units, or half a block.
        pose.translate(-RoadSignGraphics.width(kind) / 2F, 0F, 0F);
        RoadSignGraphics graphics = new RoadSignGraphics(pose, context.multiBufferSource(), font,
                kind == RoadInformationSignBlock.Kind.VARIABLE_SPEED
                        ? LightTexture.FULL_BRIGHT : context.packedLight(), true);
        // Reads exactly three destination and arrow slots, indices 0 to 2.
        graphics.draw(kind,
                new String[]{sign.destination(0), sign.destination(1), sign.destination(2)},
                new int[]{sign.arrow(0), sign.arrow(1), sign.arrow(2)},
                sign.route(), sign.theme(), sign.displayedSpeed(), sign.enabled(), sign.design());
        pose.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(RoadInformationSignBlockEntity blockEntity) {
        // Every kind except variable speed renders off screen, and a variable speed sign does so
        // only when post mounted.
        return blockEntity.kind() != RoadInformationSignBlock.Kind.VARIABLE_SPEED
                || blockEntity.getBlockState().getValue(RoadInformationSignBlock.POST_MOUNTED);
    }
}
