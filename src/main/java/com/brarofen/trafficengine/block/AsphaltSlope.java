/*
 * A stackable, waterloggable road layer block whose height grows in steps of two pixels, from 1 to
 * 8 layers. Placing this block's own item on a block below 8 layers makes it replaceable, and
 * getStateForPlacement then reads the existing state back and returns it one layer higher instead
 * of a fresh block. A fresh placement starts at one layer and is waterlogged if water stands at
 * the spot. A waterlogged state reports a water source and schedules a water tick whenever a
 * neighbour change reaches it.
 */
package com.brarofen.trafficengine.block;

import com.brarofen.trafficengine.block.data.RoadType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Unpainted road layer block, LAYERS eighths high; placing more of it on top stacks a layer. */
public class AsphaltSlope extends AsphaltBlock implements SimpleWaterloggedBlock {
    public static final IntegerProperty LAYERS = BlockStateProperties.LAYERS;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * Index 0 stays null; LAYERS never holds 0, so only slots 1 to 8 are ever read.
     */
    private static final VoxelShape[] SHAPES = new VoxelShape[9];

    static {
        // Each layer adds 2 of 16 pixels: 1 layer is 2 high, 4 layers are 8 high (half a block), 8
        // layers fill the block.
        for (int layers = 1; layers <= 8; layers++) SHAPES[layers] = Block.box(0, 0, 0, 16, layers * 2, 16);
    }

    public AsphaltSlope(BlockBehaviour.Properties properties, RoadType roadType) {
        super(properties, roadType);
        registerDefaultState(stateDefinition.any().setValue(LAYERS, 1).setValue(WATERLOGGED, false));
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES[state.getValue(LAYERS)];
    }

    @Override
    public boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        // Only the same item stacks, and only below the cap of 8, so a full block or any other
        // item is never replaced.
        return state.getValue(LAYERS) < 8 && context.getItemInHand().is(asItem());
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState existing = context.getLevel().getBlockState(context.getClickedPos());
        // Because canBeReplaced let the click target this spot, the block already here is this
        // one: 3 layers become 4. Math.min holds the result at 8, and the existing WATERLOGGED
        // value carries over.
        if (existing.is(this)) return existing.setValue(LAYERS, Math.min(8, existing.getValue(LAYERS) + 1));
        // Only the still water source fluid counts; flowing water has its own fluid type, so it
        // does not waterlog a new layer.
        return defaultBlockState().setValue(WATERLOGGED,
                context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER);
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level,
                                  BlockPos pos, BlockPos neighbourPos) {
        // The tick lets held water keep spreading to neighbours; the state itself is returned
        // unchanged.
        if (state.getValue(WATERLOGGED)) level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        return state;
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        // A waterlogged layer reports a non-falling water source so the game treats the spot as
        // water.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Subclasses call this first and add their own properties after, so LAYERS and WATERLOGGED
        // are kept.
        builder.add(LAYERS, WATERLOGGED);
    }
}
