package com.brarofen.trafficengine.block;

import com.brarofen.trafficengine.block.data.ConnectedLineStyle;
import com.brarofen.trafficengine.block.data.RoadBlock;
import com.brarofen.trafficengine.block.data.RoadType;
import com.brarofen.trafficengine.block.entity.ColoredBlockEntity;
import com.brarofen.trafficengine.item.RoadMarkingMesh;
import com.brarofen.trafficengine.item.RoadPainting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A flat road block with an automatic or stroke line marking. Its side connections follow the
 * neighbouring connected roads of the same style, so a neighbour change redraws the block.
 */
public class ConnectedRoadBlock extends AsphaltBlock implements RoadBlock, EntityBlock {
    public static final EnumProperty<ConnectedLineStyle> STYLE = EnumProperty.create("style", ConnectedLineStyle.class);
    /** True when the line comes from stroke vertices or a saved automatic position. */
    public static final BooleanProperty STROKE = BooleanProperty.create("stroke");
    /** Indexed by Direction.get2DDataValue: south, west, north, east. */
    private static final BooleanProperty[] CONNECTIONS = {BlockStateProperties.SOUTH, BlockStateProperties.WEST,
            BlockStateProperties.NORTH, BlockStateProperties.EAST};

    public ConnectedRoadBlock(BlockBehaviour.Properties properties, RoadType roadType) {
        super(properties, roadType);
        BlockState state = stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(BASE_PAINTED, false)
                .setValue(STYLE, ConnectedLineStyle.SOLID).setValue(STROKE, false);
        for (BooleanProperty connection : CONNECTIONS) state = state.setValue(connection, false);
        registerDefaultState(state);
    }

    /** The state with its side connections recomputed from the neighbours; other blocks are returned as given. */
    public static BlockState reconnect(BlockState state, BlockGetter level, BlockPos pos) {
        if (!(state.getBlock() instanceof ConnectedRoadBlock)) return state;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            state = state.setValue(CONNECTIONS[side.get2DDataValue()], connects(state, level, pos, side));
        }
        return state;
    }

    /** A side connects to an exposed connected road of the same style one below, level or one above. */
    private static boolean connects(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        for (int dy = -1; dy <= 1; dy++) {
            BlockPos next = pos.relative(side).offset(0, dy, 0);
            BlockState other = level.getBlockState(next);
            if (RoadMarkingMesh.connectedRoad(other) && other.getValue(STYLE) == state.getValue(STYLE)
                    && !RoadPainting.isRoad(level.getBlockState(next.above()))) return true;
        }
        return false;
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level,
                                  BlockPos pos, BlockPos neighbourPos) {
        return reconnect(state, level, pos);
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos,
                                boolean moving) {
        BlockState next = reconnect(state, level, pos);
        if (!level.isClientSide && next != state) level.setBlock(pos, next, Block.UPDATE_CLIENTS);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ColoredBlockEntity(pos, state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, BASE_PAINTED, STYLE, STROKE);
        builder.add(CONNECTIONS);
    }
}
