/*
 * Resolves the clicked block to the barrier's main block and leaves the arm change, with its
 * player and hand, to BoomBarrierBlock.addArm.
 */
package com.brarofen.trafficengine.item;

import com.brarofen.trafficengine.block.BoomBarrierBlock;
import com.brarofen.trafficengine.block.BoomBarrierPartBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** One arm segment; used on a boom barrier or one of its parts it lengthens the arm by one. */
public class BoomBarrierArmItem extends Item {
    public BoomBarrierArmItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        // A click on a part block is redirected to the barrier block it belongs to, and the state
        // is re-read there.
        if (state.getBlock() instanceof BoomBarrierPartBlock) {
            pos = BoomBarrierPartBlock.masterPos(pos, state);
            state = level.getBlockState(pos);
        }
        // Other blocks, or a use with no player, pass and leave the click to other handling.
        if (!(state.getBlock() instanceof BoomBarrierBlock) || context.getPlayer() == null) return InteractionResult.PASS;
        return BoomBarrierBlock.addArm(level, pos, state, context.getPlayer(), context.getHand());
    }
}
