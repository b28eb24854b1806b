package com.brarofen.trafficengine.block;

import com.brarofen.trafficengine.block.data.TrafficSignShape;
import com.brarofen.trafficengine.block.entity.TrafficSignBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A traffic sign plate whose picture comes from its block entity. FACING is the way its front
 * looks; DIAGONAL turns it 45° further, POST_MOUNTED tilts it back onto a post, WALL_MOUNTED puts
 * it against the wall behind.
 */
public class TrafficSignBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final BooleanProperty DIAGONAL = BooleanProperty.create("diagonal");
    public static final BooleanProperty POST_MOUNTED = BooleanProperty.create("post_mounted");
    public static final BooleanProperty WALL_MOUNTED = BooleanProperty.create("wall_mounted");
    public static final EnumProperty<TrafficSignShape> SHAPE = EnumProperty.create("shape", TrafficSignShape.class);

    private static final VoxelShape TURNED = Block.box(2, 0, 2, 14, 16, 14);

    public TrafficSignBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(DIAGONAL, false)
                .setValue(POST_MOUNTED, false).setValue(WALL_MOUNTED, false).setValue(SHAPE, TrafficSignShape.CIRCLE));
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (state.getValue(DIAGONAL) || state.getValue(POST_MOUNTED)) return TURNED;
        // The plate in the frame of a south-facing sign: against the north wall, or just past the centre.
        return state.getValue(WALL_MOUNTED) ? box(state.getValue(FACING), 0, 0, 0, 16, 16, 1)
                : box(state.getValue(FACING), 0, 0, 8.5, 16, 16, 10);
    }

    /** Block.box for a box given in the frame of a south-facing block, turned to facing. */
    static VoxelShape box(Direction facing, double x1, double y1, double z1, double x2, double y2, double z2) {
        return switch (facing) {
            case NORTH -> Block.box(16 - x2, y1, 16 - z2, 16 - x1, y2, 16 - z1);
            case EAST -> Block.box(z1, y1, 16 - x2, z2, y2, 16 - x1);
            case WEST -> Block.box(16 - z2, y1, x1, 16 - z1, y2, x2);
            default -> Block.box(x1, y1, z1, x2, y2, z2);
        };
    }

    /**
     * Faces the front toward the player. A player looking nearer a diagonal gets DIAGONAL, with
     * FACING 45° before the front (the renderer turns it the rest of the way).
     */
    static BlockState facingState(BlockState state, BlockPlaceContext context, BooleanProperty diagonal) {
        int step = Math.floorMod(Math.round((context.getRotation() + 180f) / 45f), 8);
        boolean turned = step % 2 == 1;
        Direction facing = turned ? Direction.from2DDataValue(step / 2) : context.getHorizontalDirection().getOpposite();
        return state.setValue(FACING, facing).setValue(diagonal, turned);
    }

    /**
     * Placed by clicking the side of a sign post, the sign is mounted on the post; by clicking the side
     * of another block, against that wall (not the double-sided sign). A mounted sign faces the clicked face.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = facingState(defaultBlockState(), context, DIAGONAL);
        Direction face = context.getClickedFace();
        if (!face.getAxis().isHorizontal()) return state;
        boolean sideOfPost = context.getLevel().getBlockState(context.getClickedPos().relative(face.getOpposite())).getBlock() instanceof TrafficSignPostBlock;
        if (!sideOfPost && this instanceof DoubleSidedTrafficSignBlock) return state;
        return state.setValue(FACING, face).setValue(DIAGONAL, false).setValue(sideOfPost ? POST_MOUNTED : WALL_MOUNTED, true);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, DIAGONAL, POST_MOUNTED, WALL_MOUNTED, SHAPE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TrafficSignBlockEntity(pos, state);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return MapCodec.unit(this);
    }
}
