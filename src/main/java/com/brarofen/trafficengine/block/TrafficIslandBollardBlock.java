/*
 * Keeps LIT in step with the time of day through a scheduled tick that renews itself and is
 * started when another block is replaced. Placement already sets facing, LIT and waterlogging, so
 * the state is correct before the first tick. The light can then lag the time of day by up to 100
 * ticks. A wrench flips KEEP_RIGHT or turns FACING, and it does so only on the server. The outline
 * is one of four fixed shapes picked by FACING.
 */
package com.brarofen.trafficengine.block;

import com.brarofen.trafficengine.registry.ModItemTags;
import com.brarofen.trafficengine.util.PortingInteractions;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Traffic island bollard: waterloggable, lit at night, keep-right/keep-left
 * toggled or rotated with a wrench.
 */
public class TrafficIslandBollardBlock extends HorizontalDirectionalBlock implements SimpleWaterloggedBlock {

  /**
   * Defaults to true; a plain wrench use and any mirror flip it.
   */
  public static final BooleanProperty KEEP_RIGHT = BooleanProperty.create("keep_right");
  /**
   * Sets light level 8 through the lightLevel function; only placement and tick change it.
   */
  public static final BooleanProperty LIT = BlockStateProperties.LIT;
  public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

  // Outline shapes per facing: base plate, post, sign plate.
  private static final VoxelShape NORTH = Shapes.or(
    Block.box(3.2, 0.0, 3.2, 12.8, 0.8, 12.8),
    Block.box(4.8, 0.8, 5.52, 11.2, 10.4, 10.48),
    Block.box(4.0, 5.6, 4.4, 12.0, 12.8, 5.6)
  );
  /**
   * The sign plate sits on the side FACING names: 10.4 to 11.6 in z for SOUTH, 4.4 to 5.6 for
   * NORTH.
   */
  private static final VoxelShape SOUTH = Shapes.or(
    Block.box(3.2, 0.0, 3.2, 12.8, 0.8, 12.8),
    Block.box(4.8, 0.8, 5.52, 11.2, 10.4, 10.48),
    Block.box(4.0, 5.6, 10.4, 12.0, 12.8, 11.6)
  );
  private static final VoxelShape EAST = Shapes.or(
    Block.box(3.2, 0.0, 3.2, 12.8, 0.8, 12.8),
    Block.box(5.52, 0.8, 4.8, 10.48, 10.4, 11.2),
    Block.box(10.4, 5.6, 4.0, 11.6, 12.8, 12.0)
  );
  private static final VoxelShape WEST = Shapes.or(
    Block.box(3.2, 0.0, 3.2, 12.8, 0.8, 12.8),
    Block.box(5.52, 0.8, 4.8, 10.48, 10.4, 11.2),
    Block.box(4.4, 5.6, 4.0, 5.6, 12.8, 12.0)
  );

  /**
   * Light comes from LIT alone, so changing the state is enough to switch it.
   */
  public TrafficIslandBollardBlock() {
    super(BlockBehaviour.Properties.of()
      .mapColor(MapColor.COLOR_YELLOW)
      .strength(1.5F)
      .sound(SoundType.METAL)
      .requiresCorrectToolForDrops()
      .noOcclusion()
      .lightLevel(s -> s.getValue(LIT) ? 8 : 0));
    this.registerDefaultState(this.stateDefinition.any()
      .setValue(FACING, Direction.NORTH)
      .setValue(KEEP_RIGHT, true)
      .setValue(LIT, false)
      .setValue(WATERLOGGED, false));
  }

  /**
   * Lit during the night part of the day cycle, ticks 12000 (inclusive)
   * to 23000 (exclusive).
   */
  public static boolean shouldIlluminate(long dayTime) {
    // floorMod keeps the value in 0 to 23999 even for negative time. For example, 36500 gives
    // 12500 (lit) and 47000 gives 23000 (unlit).
    long mod = Math.floorMod(dayTime, 24000L);
    return mod >= 12000 && mod < 23000;
  }

  // ---------------------------------------------------------------------------
  // Placement + tick scheduling
  // ---------------------------------------------------------------------------
  @Override
  public BlockState getStateForPlacement(BlockPlaceContext context) {
    // Facing opposite the view turns the bollard toward the player who places it. Only a water
    // source waterlogs it, because flowing water is a separate fluid type.
    return this.defaultBlockState()
      .setValue(FACING, context.getHorizontalDirection().getOpposite())
      .setValue(LIT, shouldIlluminate(context.getLevel().getDayTime()))
      .setValue(WATERLOGGED, context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER);
  }

  public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
    // State changes from tick or the wrench also reach onPlace, with oldState of this block; this
    // check stops each of them from scheduling again.
    if (!level.isClientSide && !oldState.is(this)) {
      level.scheduleTick(pos, this, 100);
    }
  }

  public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    boolean shouldBe = shouldIlluminate(level.getDayTime());
    // Writes only on a change, so most ticks cause no block update.
    if (state.getValue(LIT) != shouldBe) {
      level.setBlockAndUpdate(pos, state.setValue(LIT, shouldBe));
    }
    // Renewed on every run, so the loop lasts as long as the block.
    level.scheduleTick(pos, this, 100);  // re-check in 5 seconds
  }

  // ---------------------------------------------------------------------------
  // Wrench cycle
  //   * basic wrench -> cycle KEEP_RIGHT (Keep Right / Keep Left)
  //   * shift+wrench -> full 90-degree rotation
  // ---------------------------------------------------------------------------
  protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                            Player player, InteractionHand hand, BlockHitResult hit) {
    // Hands item use to use and converts its result with PortingInteractions.forItem.
    return PortingInteractions.forItem(use(state, level, pos, player, hand, hit));
  }

  public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player,
                               InteractionHand hand, BlockHitResult hit) {
    ItemStack held = player.getItemInHand(hand);
    if (!held.is(ModItemTags.WRENCHES)) return InteractionResult.PASS;
    // setBlockAndUpdate carries the change to clients; the client only reports success.
    if (!level.isClientSide) {
      BlockState newState;
      if (player.isShiftKeyDown()) {
        // Each use turns it one quarter clockwise: north, east, south, west, then north again.
        newState = rotate(state, Rotation.CLOCKWISE_90);
      } else {
        newState = state.cycle(KEEP_RIGHT);
      }
      level.setBlockAndUpdate(pos, newState);
    }
    return InteractionResult.sidedSuccess(level.isClientSide);
  }

  public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
    return switch (state.getValue(FACING)) {
      case SOUTH -> SOUTH;
      case EAST -> EAST;
      case WEST -> WEST;
      default -> NORTH;
    };
  }

  @Override
  public BlockState updateShape(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level,
                                BlockPos pos, BlockPos neighbourPos) {
    // Ticking water here lets nearby water keep flowing; the state itself never reacts to
    // neighbours.
    if (state.getValue(WATERLOGGED)) {
      level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
    }
    return state;
  }

  @Override
  public FluidState getFluidState(BlockState state) {
    // A waterlogged bollard reports a still water source, not falling water.
    return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
  }

  public BlockState rotate(BlockState state, Rotation rotation) {
    return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
  }

  @Override
  public BlockState mirror(BlockState state, Mirror mirror) {
    // Every mirror other than NONE swaps left and right, so KEEP_RIGHT is flipped.
    return state.setValue(FACING, mirror.mirror(state.getValue(FACING)))
      .setValue(KEEP_RIGHT, mirror == Mirror.NONE ? state.getValue(KEEP_RIGHT) : !state.getValue(KEEP_RIGHT));
  }

  // ---------------------------------------------------------------------------
  // Tooltip
  // ---------------------------------------------------------------------------
  public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                              List<Component> tooltip, TooltipFlag flag) {
    tooltip.add(Component.translatable("block.trafficengine.traffic_island_bollard.tooltip")
      .withStyle(ChatFormatting.GRAY));
    tooltip.add(Component.translatable("block.trafficengine.traffic_island_bollard.tooltip.controls")
      .withStyle(ChatFormatting.DARK_GRAY));
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    // Every property that the default state and placement set must be registered here.
    builder.add(FACING, KEEP_RIGHT, LIT, WATERLOGGED);
  }

  protected MapCodec<? extends HorizontalDirectionalBlock> codec() { return MapCodec.unit(this); }
}
