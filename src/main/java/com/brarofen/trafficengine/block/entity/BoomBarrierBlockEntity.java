package com.brarofen.trafficengine.block.entity;

import com.brarofen.trafficengine.block.BoomBarrierBlock;
import com.brarofen.trafficengine.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Animates the arm of a boom barrier. When OPEN changes, the swing starts from where the arm was
 * at that game time and moves STEP per tick toward the new state, so no ticker is needed.
 */
public class BoomBarrierBlockEntity extends BlockEntity {
    private static final float STEP = 0.125F;
    private float from;
    private long since = Long.MIN_VALUE;

    public BoomBarrierBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BOOM_BARRIER.get(), pos, state);
    }

    @Override
    public void setBlockState(BlockState state) {
        if (level != null && state.getValue(BoomBarrierBlock.OPEN) != getBlockState().getValue(BoomBarrierBlock.OPEN)) {
            from = linear(level.getGameTime());
            since = level.getGameTime();
        }
        super.setBlockState(state);
    }

    private float linear(double time) {
        float target = getBlockState().getValue(BoomBarrierBlock.OPEN) ? 1F : 0F;
        // A barrier that never changed while loaded rests in its state.
        if (since == Long.MIN_VALUE) return target;
        float moved = (float) (time - since) * STEP;
        return from < target ? Math.min(target, from + moved) : Math.max(target, from - moved);
    }

    /** 0 closed to 1 open, eased in and out. */
    public float progress(float partialTick) {
        float p = linear((level == null ? 0 : level.getGameTime()) + partialTick);
        return p * p * (3F - 2F * p);
    }

    public AABB getRenderBoundingBox() {
        return BoomBarrierBlock.renderBounds(worldPosition, getBlockState());
    }
}
