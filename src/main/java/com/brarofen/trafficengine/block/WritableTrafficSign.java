/*
 * An abstract base for sign blocks whose only state is a horizontal FACING, set at placement so
 * the front looks back at the placer. Item use goes through one hook: useItemOn passes its
 * arguments to use and converts the result with PortingInteractions.forItem. Subclasses override
 * use, which passes by default, and supply newBlockEntity for the entity holding the text.
 * getRenderShape returns MODEL because BaseEntityBlock would otherwise render nothing.
 */
package com.brarofen.trafficengine.block;

import com.brarofen.trafficengine.util.PortingInteractions;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/** A sign block with a facing and a block entity holding its text. */
public abstract class WritableTrafficSign extends BaseEntityBlock {
    /**
     * This reuses the vanilla horizontal facing property, so code reading
     * HorizontalDirectionalBlock.FACING reads the same value.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    protected WritableTrafficSign(BlockBehaviour.Properties properties) {
        super(properties);
        // North is only the default; placement always overwrites it.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the placer.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /**
     * This is not an override of a game method; it is the hook useItemOn calls, and PASS leaves
     * the interaction to other handlers.
     */
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // The block result is converted so it fits useItemOn's item-result return type.
        return PortingInteractions.forItem(use(state, level, pos, player, hand, hit));
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // MODEL makes the game draw the block's model instead of leaving it invisible.
        return RenderShape.MODEL;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // The unit codec stores no fields and always decodes to this same block instance.
        return MapCodec.unit(this);
    }
}
