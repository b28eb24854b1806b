/*
 * Defines a low speed bump whose outline and collision are three stacked slabs, each narrower than
 * the one below, lying across the direction the player faced when placing it. FACING only picks
 * one of two prebuilt shapes by its axis.
 */
package com.brarofen.trafficengine.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SpeedBumpBlock extends HorizontalDirectionalBlock {

  public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

  /**
   * Height in pixels of the top slab's upper face, the peak of the bump.
   */
  private static final double H = 1.4497474683058327;

  /**
   * Ridge along x, narrow in z. The widths narrow from 8 to 6.25 to 3.625 pixels, all centred on z
   * 8.
   */
  private static final VoxelShape SHAPE_NS = Shapes.or(
    Block.box(0, 0,                   4,      16, 0.36243686707645817, 12),
    Block.box(0, 0.36243686707645817, 4.875,  16, 0.9060921676911454,  11.125),
    Block.box(0, 0.9060921676911454,  6.1875, 16, H,                   9.8125)
  );

  /**
   * The same slabs with x and z swapped, for an east or west facing.
   */
  private static final VoxelShape SHAPE_EW = Shapes.or(
    Block.box(4,      0,                   0, 12,     0.36243686707645817, 16),
    Block.box(4.875,  0.36243686707645817, 0, 11.125, 0.9060921676911454,  16),
    Block.box(6.1875, 0.9060921676911454,  0, 9.8125, H,                   16)
  );

  public SpeedBumpBlock(BlockBehaviour.Properties properties) {
    super(properties);
    registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
  }

  public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
    Direction dir = state.getValue(FACING);
    // Opposite facings share a shape, so NORTH and SOUTH both give SHAPE_NS.
    return dir.getAxis() == Direction.Axis.Z ? SHAPE_NS : SHAPE_EW;
  }

  public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
    return state.getValue(FACING).getAxis() == Direction.Axis.Z ? SHAPE_NS : SHAPE_EW;
  }

  @Override
  public BlockState getStateForPlacement(BlockPlaceContext context) {
    // Looking north gives SHAPE_NS, which spans x and is thin in z, so the ridge crosses the
    // player's line of travel.
    return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(FACING);
  }

  protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
    // The codec always yields this same instance.
    return MapCodec.unit(this);
  }
}
