/*
 * Invisible segment blocks that make up a boom barrier's arm, each pointing back to its master
 * BoomBarrierBlock through FACING, VERTICAL and INDEX. masterPos turns a segment's state into the
 * master's position, and every other method reads the master there: getShape gives a hitbox only
 * while the segment lies along the arm's current pose, and use and useItemOn hand the click to the
 * master. Breaking a segment asks the master to remove the arm, and any removal schedules a master
 * tick one game tick later.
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
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Renders nothing and drops no loot, so the segment exists only as a hitbox and a link to the
 * master.
 */
public class BoomBarrierPartBlock extends Block {
    public static final DirectionProperty FACING = BoomBarrierBlock.FACING;
    public static final BooleanProperty VERTICAL = BooleanProperty.create("vertical");
    /**
     * Distance in blocks from the master, starting at 1 because 0 would be the master's own
     * position.
     */
    public static final IntegerProperty INDEX = IntegerProperty.create("index", 1, BoomBarrierBlock.MAX_LENGTH);

    // Indexed by [facing][0 = horizontal, 1 = vertical][0 = inner segment, 1 = arm tip]
    private static final VoxelShape[][][] SHAPES = new VoxelShape[4][2][2];

    static {
        // get2DDataValue gives 0 to 3 for the four horizontal directions, matching the array's
        // first dimension; the tip shapes are cut short so the arm ends partway into its last
        // block.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            for (int indexValue = 0; indexValue < 2; indexValue++) {
                boolean tip = indexValue == 1;
                VoxelShape horizontal = switch (direction) {
                    case NORTH -> Block.box(10.75D, 11.5D, tip ? 6.5D : 0.0D, 13.25D, 13.5D, 16.0D);
                    case SOUTH -> Block.box(2.75D, 11.5D, 0.0D, 5.25D, 13.5D, tip ? 9.5D : 16.0D);
                    case WEST -> Block.box(tip ? 6.5D : 0.0D, 11.5D, 2.75D, 16.0D, 13.5D, 5.25D);
                    default -> Block.box(0.0D, 11.5D, 10.75D, tip ? 9.5D : 16.0D, 13.5D, 13.25D);
                };
                VoxelShape vertical = switch (direction) {
                    case NORTH -> Block.box(10.75D, 0.0D, 7.0D, 13.25D, tip ? 14.0D : 16.0D, 9.0D);
                    case SOUTH -> Block.box(2.75D, 0.0D, 7.0D, 5.25D, tip ? 14.0D : 16.0D, 9.0D);
                    case WEST -> Block.box(7.0D, 0.0D, 2.75D, 9.0D, tip ? 14.0D : 16.0D, 5.25D);
                    default -> Block.box(7.0D, 0.0D, 10.75D, 9.0D, tip ? 14.0D : 16.0D, 13.25D);
                };
                SHAPES[direction.get2DDataValue()][0][indexValue] = horizontal;
                SHAPES[direction.get2DDataValue()][1][indexValue] = vertical;
            }
        }
    }

    /**
     * The push reaction BLOCK stops pistons from moving a segment, which would break the INDEX
     * offset back to the master; dynamicShape is needed because getShape depends on the master's
     * state.
     */
    public BoomBarrierPartBlock() {
        super(BlockBehaviour.Properties.of()
                .strength(3.0F)
                .sound(SoundType.METAL)
                .noOcclusion()
                .dynamicShape()
                .noLootTable()
                .pushReaction(PushReaction.BLOCK));
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(VERTICAL, false)
                .setValue(INDEX, 1)
                .setValue(BoomBarrierBlock.OPEN, false));
    }

    /**
     * Vertical segments sit straight above the master, and horizontal ones run out along FACING;
     * for example, a horizontal segment facing east with INDEX 3 at x=10 has its master at x=7,
     * and a vertical one with INDEX 2 at y=66 has its master at y=64.
     */
    public static BlockPos masterPos(BlockPos pos, BlockState state) {
        return state.getValue(VERTICAL)
                ? pos.below(state.getValue(INDEX))
                : pos.relative(state.getValue(FACING).getOpposite(), state.getValue(INDEX));
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Vertical segments are solid only while OPEN and horizontal ones only while closed, so
        // the half of the arm not in use has no hitbox.
        if (state.getValue(VERTICAL) != state.getValue(BoomBarrierBlock.OPEN)) {
            return Shapes.empty();
        }
        BlockPos masterPos = masterPos(pos, state);
        // The loaded check applies only when the getter is a full Level; an unloaded master then
        // yields an empty shape.
        if (level instanceof Level world && !world.isLoaded(masterPos)) {
            return Shapes.empty();
        }
        BlockState master = level.getBlockState(masterPos);
        // Segments left past the master's current arm length, or whose master is gone, get no
        // hitbox.
        if (!(master.getBlock() instanceof BoomBarrierBlock) || state.getValue(INDEX) > BoomBarrierBlock.length(master)) {
            return Shapes.empty();
        }
        // The segment whose INDEX equals the arm length uses the shortened tip shape.
        return SHAPES[state.getValue(FACING).get2DDataValue()][state.getValue(VERTICAL) ? 1 : 0]
                [state.getValue(INDEX) == BoomBarrierBlock.length(master) ? 1 : 0];
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // INDEX minus 1 is passed, so the segment next to the master is given as 0.
        if (!level.isClientSide) {
            BlockPos masterPos = masterPos(pos, state);
            BlockState master = level.getBlockState(masterPos);
            if (master.getBlock() instanceof BoomBarrierBlock) {
                BoomBarrierBlock.removeArm(level, masterPos, master, player, InteractionHand.MAIN_HAND,
                        state.getValue(INDEX) - 1, true);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        super.onRemove(state, level, pos, newState, movedByPiston);
        // newState.is(this) is true when only this block's state changes, so the tick is scheduled
        // only when the segment is replaced by another block.
        if (!level.isClientSide && !newState.is(this)) {
            BlockPos masterPos = masterPos(pos, state);
            BlockState master = level.getBlockState(masterPos);
            if (master.getBlock() instanceof BoomBarrierBlock && state.getValue(INDEX) <= BoomBarrierBlock.length(master)) {
                level.scheduleTick(masterPos, master.getBlock(), 1);
            }
        }
    }

    /**
     * With no barrier at the computed position, the click passes through unhandled.
     */
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        BlockPos masterPos = masterPos(pos, state);
        BlockState master = level.getBlockState(masterPos);
        return master.getBlock() instanceof BoomBarrierBlock barrier
                ? barrier.use(master, level, masterPos, player, hand, hit)
                : InteractionResult.PASS;
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING turns; VERTICAL and INDEX stay, so masterPos follows the rotated direction.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, VERTICAL, INDEX, BoomBarrierBlock.OPEN);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        // The block has no configuration of its own to encode, so the codec always yields this
        // single instance.
        return MapCodec.unit(this);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        return PortingInteractions.forItem(use(state, level, pos, player, hand, hit));
    }
}
