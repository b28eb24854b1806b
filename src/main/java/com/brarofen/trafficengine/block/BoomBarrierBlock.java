/*
 * Runs a boom barrier whose facing, arm length, open flag and redstone-powered flag all live in
 * the master block's state, while arm part blocks fill two rows of cells: one along the facing and
 * one straight up. Wrench use either toggles open and closed or, when sneaking, shortens the arm
 * by one; addArm and removeArm check permissions, free cells and the swing sweep before calling
 * resize. Resizing, opening, the placement tick and neighbour updates all end in syncParts, which
 * rewrites the part blocks to match the master's facing, length and open flag. When the master is
 * replaced by another block it removes its own parts, and its drops include one arm item per unit
 * of length.
 */
package com.brarofen.trafficengine.block;

import com.brarofen.trafficengine.block.entity.BoomBarrierBlockEntity;
import com.brarofen.trafficengine.registry.ModBlocks;
import com.brarofen.trafficengine.registry.ModItemTags;
import com.brarofen.trafficengine.registry.ModItems;
import com.brarofen.trafficengine.util.PortingInteractions;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Master block of a boom barrier. The arm is made of up to {@link #MAX_LENGTH}
 * {@link BoomBarrierPartBlock}s, laid out both along the facing and upwards.
 */
public class BoomBarrierBlock extends BaseEntityBlock {

    /**
     * Arm length in the registered default state only; getStateForPlacement sets the length to 0,
     * so a freshly placed barrier has no arm.
     */
    public static final int LENGTH = 4;
    /**
     * Upper bound of ARM_LENGTH and the cap that addArm enforces.
     */
    public static final int MAX_LENGTH = 16;

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");
    public static final IntegerProperty ARM_LENGTH = IntegerProperty.create("length", 0, MAX_LENGTH);

    /**
     * Pivot height in block units (12.5 pixels, 0.78125); sweepClear measures vertical distances
     * from it.
     */
    public static final double PIVOT_Y = 12.5 / 16.0;
    public static final double PIVOT_SIDE = 0.75;
    /**
     * Added to the arm length to form the sweep radius in sweepClear.
     */
    public static final double ARM_OFFSET = 0.09375;

    /**
     * Both arrays are indexed by Direction.get2DDataValue and filled once in the static block
     * below.
     */
    private static final VoxelShape[] BODY = new VoxelShape[4];
    private static final VoxelShape[] CLOSED_BODY = new VoxelShape[4];

    static {
        // Boxes are in pixel units and describe the north-facing model; the other facings are
        // derived by rotate.
        VoxelShape base = Block.box(2, 0, 3.5, 11, 1.5, 12.5);
        VoxelShape pole = Block.box(3, 1.5, 4.5, 10, 14, 11.5);
        VoxelShape cap = Block.box(2.75, 14, 4.25, 10.25, 16, 11.75);
        VoxelShape hub = Block.box(9.875, 10.25, 5.75, 10.1, 14.75, 10.25);
        VoxelShape root = Block.box(10.1, 9.0, 4.5, 13.45, 16.0, 11.5);
        VoxelShape stub = Shapes.or(base, pole, cap, hub, root);
        // Extra piece only present while the barrier is closed with an arm attached.
        VoxelShape stowed = Block.box(10.75, 11.5, 0, 13.25, 13.5, 6.5);
        // Each horizontal facing gets a plain body and a body that also holds the stowed piece.
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            VoxelShape oriented = rotate(stub, facing);
            BODY[facing.get2DDataValue()] = oriented;
            CLOSED_BODY[facing.get2DDataValue()] = Shapes.or(oriented, rotate(stowed, facing)).optimize();
        }
    }

    /**
     * Turns each box of a north-facing shape about the block centre. For EAST the x range becomes
     * the z range and z becomes x as 1-maxZ..1-minZ, so the stowed box (z 0 to 0.40625) ends up at
     * x 0.59375 to 1. SOUTH flips both axes, and NORTH falls through unchanged.
     */
    private static VoxelShape rotate(VoxelShape shape, Direction facing) {
        VoxelShape out = Shapes.empty();
        for (AABB b : shape.toAabbs()) {
            AABB n = switch (facing) {
                case EAST -> new AABB(1 - b.maxZ, b.minY, b.minX, 1 - b.minZ, b.maxY, b.maxX);
                case SOUTH -> new AABB(1 - b.maxX, b.minY, 1 - b.maxZ, 1 - b.minX, b.maxY, 1 - b.minZ);
                case WEST -> new AABB(b.minZ, b.minY, 1 - b.maxX, b.maxZ, b.maxY, 1 - b.minX);
                default -> b;
            };
            // The boxes are unioned one at a time; optimize merges them into a compact shape.
            out = Shapes.or(out, Shapes.create(n));
        }
        return out.optimize();
    }

    /** Current arm length in blocks; 0 means no arm is attached. */
    public static int length(BlockState state) {
        return state.getValue(ARM_LENGTH);
    }

    /**
     * Covers the master plus length cells along the facing and length cells above, so both the
     * lowered and the raised arm fit. Example: facing west at x=10 with length 4 gives x from 6 to
     * 11 and a height of 5 blocks.
     */
    public static AABB renderBounds(BlockPos pos, BlockState state) {
        Direction facing = state.getValue(FACING);
        int length = length(state);
        int x = facing.getStepX() * length;
        int z = facing.getStepZ() * length;
        return new AABB(
                pos.getX() + Math.min(0, x),
                pos.getY(),
                pos.getZ() + Math.min(0, z),
                pos.getX() + 1 + Math.max(0, x),
                pos.getY() + length + 1,
                pos.getZ() + 1 + Math.max(0, z));
    }

    public BoomBarrierBlock() {
        super(Properties.of()
                .mapColor(MapColor.COLOR_ORANGE)
                .strength(3.0F)
                .sound(SoundType.METAL)
                .requiresCorrectToolForDrops()
                .noOcclusion());
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(OPEN, false)
                .setValue(POWERED, false)
                .setValue(ARM_LENGTH, LENGTH));
    }

    /**
     * Distance 1 is the cell next to the master; vertical picks the column above it instead of the
     * row along the facing.
     */
    public static BlockPos partPos(BlockPos master, Direction facing, boolean vertical, int distance) {
        return vertical ? master.above(distance) : master.relative(facing, distance);
    }

    /**
     * A part counts only if it points back to this master, so the parts of a neighbouring barrier
     * are treated as obstacles.
     */
    private static boolean belongs(BlockState state, BlockPos pos, BlockPos master) {
        return state.getBlock() instanceof BoomBarrierPartBlock
                && BoomBarrierPartBlock.masterPos(pos, state).equals(master);
    }

    /**
     * Checks cells 1..length in both rows; each must be in world bounds, loaded, and either air or
     * one of this master's parts. A length of 0 passes trivially.
     */
    private static boolean room(Level level, BlockPos master, Direction facing, int length) {
        for (int plane = 0; plane < 2; plane++)
            for (int d = 1; d <= length; d++) {
                BlockPos pos = partPos(master, facing, plane == 1, d);
                if (!level.isInWorldBounds(pos) || !level.isLoaded(pos)) return false;
                BlockState old = level.getBlockState(pos);
                if (!old.isAir() && !belongs(old, pos, master)) return false;
            }
        return true;
    }

    /**
     * The player must be allowed to build at the master and at every cell 1..maxLength of both
     * rows, and those cells must be in bounds and loaded; with maxLength 0 only the master is
     * checked.
     */
    private static boolean mayEdit(Level level, BlockPos master, BlockState state,
            Player player, ItemStack stack, int maxLength) {
        if (!player.mayBuild() || !level.mayInteract(player, master)
                || !player.mayUseItemAt(master, Direction.UP, stack)) return false;
        for (int plane = 0; plane < 2; plane++)
            for (int d = 1; d <= maxLength; d++) {
                BlockPos pos = partPos(master, state.getValue(FACING), plane == 1, d);
                if (!level.isInWorldBounds(pos) || !level.isLoaded(pos)
                        || !level.mayInteract(player, pos)
                        || !player.mayUseItemAt(pos, Direction.UP, stack)) return false;
            }
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The facing is clockwise of the player's look, so a player looking north gets an arm
        // extending east, to their right. OPEN starts equal to the current signal, so a barrier
        // placed on a powered spot starts open.
        BlockState state = defaultBlockState();
        boolean powered = context.getLevel().hasNeighborSignal(context.getClickedPos());
        return state.setValue(FACING, context.getHorizontalDirection().getClockWise())
                .setValue(OPEN, powered).setValue(POWERED, powered).setValue(ARM_LENGTH, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Parts are placed only on the server; with the placement length of 0 the loop in
        // syncParts does nothing.
        if (!level.isClientSide) syncParts(level, pos, state);
    }

    /**
     * INDEX records each part's distance from the master. Unloaded cells are skipped rather than
     * failing.
     */
    private static void syncParts(Level level, BlockPos master, BlockState state) {
        // Places or updates every arm part; cells held by foreign blocks are left alone.
        for (int plane = 0; plane < 2; plane++)
            for (int i = 1; i <= length(state); i++) {
                BlockPos pos = partPos(master, state.getValue(FACING), plane == 1, i);
                if (!level.isLoaded(pos)) continue;
                BlockState old = level.getBlockState(pos);
                if (!old.isAir() && !belongs(old, pos, master)) continue;
                BlockState part = ModBlocks.BOOM_BARRIER_PART.get().defaultBlockState()
                        .setValue(FACING, state.getValue(FACING))
                        .setValue(BoomBarrierPartBlock.VERTICAL, plane == 1)
                        .setValue(BoomBarrierPartBlock.INDEX, i)
                        .setValue(OPEN, state.getValue(OPEN));
                // Block states are shared instances per property combination, so identity
                // comparison skips rewriting cells that already match.
                if (old != part) level.setBlock(pos, part, Block.UPDATE_ALL);
            }
    }

    /**
     * Walks the vertical plane that contains the facing, x and y from 0 to length, and tests each
     * cell whose nearest point to the pivot lies inside the arm's swing radius. For length 4 the
     * radius is 4.19375 (squared 17.59): cell (3,3) gives 2.5² + 2.21875² ≈ 11.17 and is checked,
     * while cell (4,4) gives 3.5² + 3.21875² ≈ 22.61 and is skipped.
     */
    private static boolean sweepClear(Level level, BlockPos master, Direction facing, int length) {
        double radius = length + ARM_OFFSET + 0.1;
        for (int x = 0; x <= length; x++)
            for (int y = 0; y <= length; y++) {
                if (x == 0 && y == 0) continue;
                double dx = Math.max(0, x - 0.5);
                double dy = Math.max(0, y - PIVOT_Y);
                if (dx * dx + dy * dy > radius * radius) continue;
                BlockPos pos = master.relative(facing, x).above(y);
                if (!level.isInWorldBounds(pos) || !level.isLoaded(pos)) return false;
                BlockState old = level.getBlockState(pos);
                if (!old.isAir() && !belongs(old, pos, master)) return false;
            }
        return true;
    }

    /**
     * The master is written first, then this master's parts past the new length are removed, then
     * syncParts rebuilds the rest from the updated state. When growing, the removal loop is empty.
     */
    private static void resize(Level level, BlockPos master, BlockState state, int length) {
        BlockState updated = state.setValue(ARM_LENGTH, length);
        level.setBlockAndUpdate(master, updated);
        for (int plane = 0; plane < 2; plane++)
            for (int i = length + 1; i <= length(state); i++) {
                BlockPos pos = partPos(master, state.getValue(FACING), plane == 1, i);
                if (belongs(level.getBlockState(pos), pos, master))
                    level.removeBlock(pos, false);
            }
        syncParts(level, master, updated);
    }

    /**
     * Shows a translatable message above the hotbar and always reports FAIL, so callers can return
     * it directly.
     */
    private static InteractionResult message(Player player, String key, Object... args) {
        player.displayClientMessage(Component.translatable("block.trafficengine.boom_barrier." + key, args), true);
        return InteractionResult.FAIL;
    }

    /**
     * Checks run in this order: the barrier must be closed, below MAX_LENGTH, editable over the
     * new length, and have room and a clear sweep for it. Only the server resizes, takes one item
     * from the hand outside creative mode and plays the sound; the client just reports success.
     */
    public static InteractionResult addArm(Level level, BlockPos master, BlockState state,
            Player player, InteractionHand hand) {
        if (state.getValue(OPEN)) return message(player, "close_to_resize");
        int length = length(state);
        if (length == MAX_LENGTH) return message(player, "maximum", MAX_LENGTH);
        if (!mayEdit(level, master, state, player, player.getItemInHand(hand), length + 1))
            return InteractionResult.FAIL;
        if (!room(level, master, state.getValue(FACING), length + 1)
                || !sweepClear(level, master, state.getValue(FACING), length + 1)) {
            return message(player, "blocked");
        }
        if (!level.isClientSide) {
            resize(level, master, state, length + 1);
            if (!player.isCreative()) player.getItemInHand(hand).shrink(1);
            level.playSound(null, master, SoundEvents.METAL_PLACE, SoundSource.BLOCKS, 0.5F, 1.15F);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * length is the target length and must lie in 0..current-1. The player gets back the
     * difference as arm items: going from 4 to 1 yields 3. With dropItems the open check is
     * bypassed and the items pop at the master; otherwise they go to the inventory, and whatever
     * does not fit is dropped.
     */
    public static boolean removeArm(Level level, BlockPos master, BlockState state,
            Player player, InteractionHand hand, int length, boolean dropItems) {
        if (state.getValue(OPEN) && !dropItems) {
            message(player, "close_to_resize");
            return false;
        }
        if (length < 0 || length >= length(state)) return false;
        if (!mayEdit(level, master, state, player, player.getItemInHand(hand), length(state))) return false;
        if (!level.isClientSide) {
            ItemStack item = new ItemStack(ModItems.BOOM_BARRIER_ARM.get(), length(state) - length);
            resize(level, master, state, length);
            if (!player.isCreative()) {
                if (dropItems) Block.popResource(level, master, item);
                else if (!player.getInventory().add(item)) player.drop(item, false);
            }
        }
        return true;
    }

    /**
     * Asking for the current state succeeds without doing anything. A blocked sweep for the
     * current length returns false and leaves the state untouched; otherwise the master and then
     * the parts are rewritten.
     */
    private static boolean change(Level level, BlockPos master, BlockState state, boolean open) {
        if (open == state.getValue(OPEN)) return true;
        if (!sweepClear(level, master, state.getValue(FACING), length(state))) return false;
        BlockState updated = state.setValue(OPEN, open);
        level.setBlockAndUpdate(master, updated);
        syncParts(level, master, updated);
        level.playSound(null, master, open ? SoundEvents.IRON_TRAPDOOR_OPEN : SoundEvents.IRON_TRAPDOOR_CLOSE,
                SoundSource.BLOCKS, 0.6F, 0.85F);
        return true;
    }

    /**
     * Only items in the wrench tag act here. Sneaking with no arm is a successful no-op, and
     * sneaking otherwise removes one arm unit into the inventory.
     */
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        if (!player.getItemInHand(hand).is(ModItemTags.WRENCHES))
            return InteractionResult.PASS;
        if (!mayEdit(level, pos, state, player, player.getItemInHand(hand), length(state)))
            return InteractionResult.FAIL;
        if (player.isShiftKeyDown()) {
            if (length(state) == 0) return InteractionResult.sidedSuccess(level.isClientSide);
            return removeArm(level, pos, state, player, hand, length(state) - 1, false)
                    ? InteractionResult.sidedSuccess(level.isClientSide) : InteractionResult.FAIL;
        }
        // The toggle and the blocked message happen only on the server; the client always reports
        // success here.
        if (!level.isClientSide && !change(level, pos, state, !state.getValue(OPEN)))
            return message(player, "blocked");
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * POWERED follows the neighbour signal, and only a change of signal opens or closes the
     * barrier, so a wrench toggle holds until the signal changes.
     */
    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos,
            Block neighbor, BlockPos fromPos, boolean moved) {
        if (level.isClientSide) return;
        boolean powered = level.hasNeighborSignal(pos);
        if (powered != state.getValue(POWERED)) {
            BlockState updated = state.setValue(POWERED, powered);
            // POWERED is stored first and the updated state is passed to change, which rewrites
            // the master from it; if the sweep is blocked POWERED still updates while OPEN stays
            // as it was.
            level.setBlock(pos, updated, Block.UPDATE_CLIENTS);
            change(level, pos, updated, powered);
        }
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos,
            BlockState old, boolean moved) {
        super.onPlace(state, level, pos, old, moved);
        // Parts are reconciled on the next tick rather than during placement.
        if (!level.isClientSide && !old.is(this)) level.scheduleTick(pos, this, 1);
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Parts are placed only when every cell is free; otherwise the tick leaves the world
        // untouched.
        if (room(level, pos, state.getValue(FACING), length(state)))
            syncParts(level, pos, state);
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        List<ItemStack> drops = new ArrayList<>(super.getDrops(state, params));
        // The arm is returned as one item per unit of length on top of the normal loot.
        if (length(state) > 0)
            drops.add(new ItemStack(ModItems.BOOM_BARRIER_ARM.get(), length(state)));
        return drops;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos,
            BlockState newState, boolean moved) {
        // Changes between this block's own states, such as opening or resizing, keep the parts;
        // only replacement by another block clears them, and only in loaded cells.
        if (!newState.is(this) && !level.isClientSide) {
            for (int plane = 0; plane < 2; plane++)
                for (int i = 1; i <= length(state); i++) {
                    BlockPos partPos = partPos(pos, state.getValue(FACING), plane == 1, i);
                    if (level.isLoaded(partPos) && belongs(level.getBlockState(partPos), partPos, pos))
                        level.removeBlock(partPos, false);
                }
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The stowed piece is added only while the barrier is closed and has an arm.
        return (!state.getValue(OPEN) && length(state) != 0 ? CLOSED_BODY : BODY)[state.getValue(FACING).get2DDataValue()];
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BoomBarrierBlockEntity(pos, state);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is expressed as the rotation that the mirror applies to the current facing.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OPEN, POWERED, ARM_LENGTH);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // The block has no configurable fields, so the codec always yields this instance.
        return MapCodec.unit(this);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
            BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Item interactions are routed through use, and its result is converted by
        // PortingInteractions.forItem.
        return PortingInteractions.forItem(use(state, level, pos, player, hand, hit));
    }
}
