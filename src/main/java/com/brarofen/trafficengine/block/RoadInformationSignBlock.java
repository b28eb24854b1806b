/*
 * Defines a road sign block in three kinds. Its outline depends on how it is mounted: standing on
 * its own carrier post, fixed to the side of a traffic sign post, or, for VARIABLE_SPEED only,
 * fixed to a wall. Placement picks the mounting from the clicked face and the block behind it.
 * Placement and every neighbour update set the upper-connection flag from the block above. The
 * constructor turns each combination of facing and the three flags into a shape once, so getShape
 * is only an array lookup. Shapes are written in pixels for a north-facing sign and turned by box.
 */
package com.brarofen.trafficengine.block;

import com.brarofen.trafficengine.block.data.ITrafficPostLike;
import com.brarofen.trafficengine.block.entity.RoadInformationSignBlockEntity;
import com.brarofen.trafficengine.client.ClientWrapper;
import com.brarofen.trafficengine.registry.ModItemTags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class RoadInformationSignBlock extends WritableTrafficSign implements ITrafficPostLike {

  /**
   * True when the block above is post-like and accepts a downward connection; only ever set on
   * free-standing signs.
   */
  public static final BooleanProperty UP = BooleanProperty.create("upper_connection");
  public static final BooleanProperty POST_MOUNTED = BooleanProperty.create("post_mounted");
  public static final BooleanProperty WALL_MOUNTED = BooleanProperty.create("wall_mounted");

  private final Kind kind;
  /**
   * Cache indexed by facing.get2DDataValue() (0 to 3), then 0 or 1 for post-mounted, upper
   * connection and wall-mounted.
   */
  private final VoxelShape[][][][] shapes = new VoxelShape[4][2][2][2];

  public RoadInformationSignBlock(Kind kind) {
    super(BlockBehaviour.Properties.of()
      .mapColor(MapColor.METAL)
      .strength(1.2F)
      .sound(SoundType.METAL)
      .noOcclusion());
    this.kind = kind;
    // All three flags default to false, meaning a free-standing sign with nothing above; FACING
    // keeps the default the parent set.
    this.registerDefaultState(this.defaultBlockState()
      .setValue(UP, false)
      .setValue(POST_MOUNTED, false)
      .setValue(WALL_MOUNTED, false));

    // Builds all 32 shapes up front. The up index only changes free-standing DIRECTION signs, and
    // wallMounted only changes VARIABLE_SPEED.
    for (Direction facing : Direction.Plane.HORIZONTAL) {
      for (int postMounted = 0; postMounted < 2; postMounted++) {
        for (int up = 0; up < 2; up++) {
          for (int wallMounted = 0; wallMounted < 2; wallMounted++) {
            this.shapes[facing.get2DDataValue()][postMounted][up][wallMounted] =
              createShape(kind, facing, postMounted == 1, up == 1, wallMounted == 1);
          }
        }
      }
    }
  }

  /**
   * Plate depth in pixels: one for VARIABLE_SPEED, 10/16 of a pixel for the other kinds.
   */
  public static double plateThickness(Kind kind) {
    return kind == Kind.VARIABLE_SPEED ? 1 : 10.0 / 16.0;
  }

  /**
   * Front face of the plate, in north-facing pixels: 4 when free-standing, or 22 when
   * post-mounted, which is 6 pixels into the block behind, where the post stands.
   */
  public static double frontDepth(boolean postMounted) {
    return postMounted ? 22 : 4;
  }

  public static double frontDepth(boolean postMounted, boolean wallMounted) {
    // Wall mounting overrides the post flag. 16 - 1 = 15, so the one-pixel VARIABLE_SPEED plate
    // lies flush with the back face, against the wall.
    return wallMounted ? 16 - plateThickness(Kind.VARIABLE_SPEED) : frontDepth(postMounted);
  }

  /**
   * HIGHWAY is 20 on a post (it starts at -4, so it is still 24 tall) and 24 when standing;
   * DIRECTION is 14 and VARIABLE_SPEED 16.
   */
  public static double topHeight(Kind kind, boolean postMounted) {
    return kind == Kind.HIGHWAY ? (postMounted ? 20 : 24) : kind == Kind.DIRECTION ? 14 : 16;
  }

  private static VoxelShape createShape(Kind kind, Direction facing, boolean postMounted, boolean upper, boolean wallMounted) {
    // A wall-mounted VARIABLE_SPEED sign is only its full-size plate; other kinds ignore the wall
    // flag.
    if (kind == Kind.VARIABLE_SPEED && wallMounted) {
      return box(facing, 0, 0, frontDepth(postMounted, true), 16, 16, 16);
    }

    return createShape(kind, facing, postMounted, upper);
  }

  private static VoxelShape createShape(Kind kind, Direction facing, boolean postMounted, boolean upper) {
    // Kinds other than VARIABLE_SPEED span x -8 to 24, overhanging each side of the block by half
    // a block.
    double minX = kind == Kind.VARIABLE_SPEED ? 0 : -8;
    double maxX = kind == Kind.VARIABLE_SPEED ? 16 : 24;
    double minY = kind == Kind.DIRECTION ? 2 : kind == Kind.HIGHWAY && postMounted ? -4 : 0;
    double top = topHeight(kind, postMounted);
    double front = frontDepth(postMounted);
    double back = front + plateThickness(kind);

    VoxelShape shape = box(facing, minX, minY, front, maxX, top, back);

    if (postMounted) {
      // Adds an arm from the plate back to z 23. A post-mounted VARIABLE_SPEED plate already ends
      // at 22 + 1 = 23, so it gets none; other kinds get 22.625 to 23.
      if (back < 23) {
        shape = Shapes.or(shape, box(facing, 7, 7, back, 9, 9, 23));
      }
    } else {
      // A DIRECTION sign connected above runs its centre post to 16 to meet the block on top,
      // otherwise to 14; other kinds stop at the plate's top.
      double carrierTop = kind == Kind.DIRECTION ? (upper ? 16 : 14) : top;
      shape = Shapes.or(shape, box(facing, 7, 0, 7, 9, carrierTop, 9));
      // Two brackets join the plate's back to the post at z 9, for example at y 3-5 and 19-21 for
      // HIGHWAY, 5-7 and 9-11 for DIRECTION, and 3-5 and 11-13 for VARIABLE_SPEED.
      double low = kind == Kind.DIRECTION ? 5 : 3;
      double high = kind == Kind.HIGHWAY ? 19 : kind == Kind.DIRECTION ? 9 : 11;
      shape = Shapes.or(shape,
        box(facing, 7, low, back, 9, low + 2, 9),
        box(facing, 7, high, back, 9, high + 2, 9));
    }

    return shape.optimize();
  }

  /**
   * SOUTH mirrors x and z, so a HIGHWAY plate at z 4 to 4.625 becomes z 11.375 to 12. WEST and
   * EAST swap the axes for a quarter turn.
   */
  private static VoxelShape box(Direction facing, double x1, double y1, double z1, double x2, double y2, double z2) {
    return switch (facing) {
      case SOUTH -> Block.box(16 - x2, y1, 16 - z2, 16 - x1, y2, 16 - z1);
      case WEST -> Block.box(z1, y1, 16 - x2, z2, y2, 16 - x1);
      case EAST -> Block.box(16 - z2, y1, x1, 16 - z1, y2, x2);
      default -> Block.box(x1, y1, z1, x2, y2, z2);
    };
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    super.createBlockStateDefinition(builder);
    builder.add(UP, POST_MOUNTED, WALL_MOUNTED);
  }

  private static boolean upperConnection(BlockState neighbor) {
    // This class is itself ITrafficPostLike, so a free-standing sign on top also counts.
    return neighbor.getBlock() instanceof ITrafficPostLike post && post.canConnect(neighbor, Direction.DOWN);
  }

  @Override
  public BlockState getStateForPlacement(BlockPlaceContext context) {
    BlockState state = super.getStateForPlacement(context);
    Direction face = context.getClickedFace();

    // The clicked block is the one behind the new sign, and the sign is turned to face away from
    // it.
    if (face.getAxis().isHorizontal()) {
      boolean sideOfPost = context.getLevel().getBlockState(context.getClickedPos().relative(face.getOpposite())).getBlock() instanceof TrafficSignPostBlock;
      if (sideOfPost) {
        state = state.setValue(FACING, face).setValue(POST_MOUNTED, true);
      } else if (kind == Kind.VARIABLE_SPEED) {
        state = state.setValue(FACING, face).setValue(WALL_MOUNTED, true);
      }
    }

    return state.setValue(UP, !state.getValue(POST_MOUNTED) && !state.getValue(WALL_MOUNTED) && upperConnection(context.getLevel().getBlockState(context.getClickedPos().above())));
  }

  @Override
  public BlockState updateShape(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
    // The flag is re-read from the block above on a change from any direction.
    return super.updateShape(state, direction, neighbor, level, pos, neighborPos)
      .setValue(UP, !state.getValue(POST_MOUNTED) && !state.getValue(WALL_MOUNTED) && upperConnection(level.getBlockState(pos.above())));
  }

  public Kind kind() {
    return kind;
  }

  public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return new RoadInformationSignBlockEntity(pos, state);
  }

  @Override
  public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
    return shapes[state.getValue(FACING).get2DDataValue()][state.getValue(POST_MOUNTED) ? 1 : 0][state.getValue(UP) ? 1 : 0][state.getValue(WALL_MOUNTED) ? 1 : 0];
  }

  @Override
  public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
    // On the client the screen opens; the server side only reports success.
    if (player.getItemInHand(hand).is(ModItemTags.WRENCHES)) {
      if (level.isClientSide && level.getBlockEntity(pos) instanceof RoadInformationSignBlockEntity sign) {
        ClientWrapper.showRoadInformationSignScreen(sign);
      }
      return InteractionResult.sidedSuccess(level.isClientSide);
    }
    return InteractionResult.PASS;
  }

  @Override
  public boolean canAttach(BlockState state, BlockPos pos, Direction direction) {
    // Only free-standing signs accept attachments.
    return !state.getValue(POST_MOUNTED) && !state.getValue(WALL_MOUNTED);
  }

  @Override
  public boolean canConnect(BlockState state, Direction direction) {
    // Free-standing signs link only vertically, which is what upperConnection checks for.
    return !state.getValue(POST_MOUNTED) && !state.getValue(WALL_MOUNTED) && (direction == Direction.UP || direction == Direction.DOWN);
  }

  public enum Kind {
    HIGHWAY,
    DIRECTION,
    VARIABLE_SPEED
  }
}
