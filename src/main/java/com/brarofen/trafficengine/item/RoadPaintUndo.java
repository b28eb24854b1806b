/*
 * Records what a road-paint brush stroke changes so that a server player can undo it and get the
 * spent paint back. begin snapshots the block state and block-entity data of every target plus
 * loaded, horizontally adjacent ConnectedRoadBlock neighbours, and must be called before painting.
 * finish, called after painting, takes new snapshots, keeps the positions that changed as entries,
 * and appends an operation to that player's history, which holds at most three. undo reverts the
 * newest operation only after every position passes its checks. It then refunds the paint to the
 * brush whose UUID tag matches.
 */
package com.brarofen.trafficengine.item;

import com.brarofen.trafficengine.block.ConnectedRoadBlock;
import com.brarofen.trafficengine.data.PaintColor;
import com.brarofen.trafficengine.util.ItemData;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class RoadPaintUndo {
    private static final String BRUSH_ID = "road_paint_brush_id";
    private static final int MAX_SNAPSHOTS = 5120;
    private static final int MAX_OPERATIONS = 3;
    /**
     * Weak keys let a player's history be dropped once the player object is no longer referenced
     * elsewhere.
     */
    private static final Map<ServerPlayer, Deque<Operation>> HISTORY = new WeakHashMap<>();

    private RoadPaintUndo() {
    }

    /**
     * Returns null off the server, for an empty stroke or for more than 1024 targets; finish
     * accepts that null and does nothing.
     */
    public static Transaction begin(Level level, Player player, ItemStack brush, Collection<BlockPos> targets) {
        if (!(level instanceof ServerLevel serverLevel)
                || !(player instanceof ServerPlayer serverPlayer) || targets.isEmpty()
                || targets.size() > 1024) return null;
        Set<BlockPos> positions = new LinkedHashSet<>();
        for (BlockPos target : targets) {
            // Stored immutable because callers may pass mutable positions that they later reuse.
            positions.add(target.immutable());
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                BlockPos neighbour = target.relative(direction);
                // Road neighbours are captured as well, so any change the stroke makes to them is
                // reverted too; unloaded neighbours are skipped rather than loaded.
                if (level.isLoaded(neighbour) && level.getBlockState(neighbour).getBlock() instanceof ConnectedRoadBlock)
                    positions.add(neighbour);
            }
        }
        if (positions.size() > MAX_SNAPSHOTS) return null;
        Map<BlockPos, Snapshot> before = new LinkedHashMap<>();
        for (BlockPos position : positions) before.put(position, snapshot(serverLevel, position));
        return new Transaction(serverLevel, serverPlayer, brush, before);
    }

    public static void finish(Transaction transaction) {
        if (transaction != null) transaction.finish();
    }

    private static Snapshot snapshot(ServerLevel level, BlockPos position) {
        BlockEntity blockEntity = level.getBlockEntity(position);
        // Blocks without a block entity get null data, which Snapshot keeps as null.
        CompoundTag data = blockEntity == null ? null : blockEntity.saveWithoutMetadata(level.registryAccess());
        return new Snapshot(level.getBlockState(position), data);
    }

    public static void undo(ServerPlayer player, ItemStack brush) {
        Deque<Operation> history = HISTORY.get(player);
        Operation operation = history == null ? null : history.peekLast();
        if (operation == null) {
            message(player, "undo_empty");
            return;
        }
        ServerLevel level = player.serverLevel();
        if (!level.dimension().equals(operation.dimension)) {
            message(player, "undo_dimension");
            return;
        }

        // The first pass checks every position and computes its restored data from the current
        // world before any block is set, so a refused undo changes nothing.
        Map<BlockPos, CompoundTag> restoredData = new LinkedHashMap<>();
        for (Entry entry : operation.entries) {
            if (!level.isLoaded(entry.pos) || !level.mayInteract(player, entry.pos)
                    || !player.mayUseItemAt(entry.pos, Direction.UP, brush)) {
                message(player, "undo_unavailable");
                return;
            }
            Snapshot current = snapshot(level, entry.pos);
            restoredData.put(entry.pos, entry.restoredData(current));
        }

        // States are restored without neighbour updates here; neighbours are notified in the last
        // pass, once every entry is back in place.
        for (Entry entry : operation.entries)
            level.setBlock(entry.pos, entry.before.state, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        for (Entry entry : operation.entries) {
            CompoundTag data = restoredData.get(entry.pos);
            BlockEntity blockEntity = level.getBlockEntity(entry.pos);
            if (data != null && blockEntity != null) {
                blockEntity.loadWithComponents(data, level.registryAccess());
                blockEntity.setChanged();
            }
            // Sends the old and new states to clients, because UPDATE_KNOWN_SHAPE alone did not
            // trigger neighbour reactions.
            level.sendBlockUpdated(entry.pos, entry.after.state, entry.before.state, Block.UPDATE_ALL);
        }
        for (Entry entry : operation.entries)
            level.updateNeighborsAt(entry.pos, entry.before.state.getBlock());

        // The operation is removed only on success, so a refused undo can be retried later.
        completeUndo(player, history);
        refund(player, operation);
        ItemData.edit(brush, RoadPainting::clearSelection);
        player.getInventory().setChanged();
        level.playSound(null, player.blockPosition(), SoundEvents.SLIME_BLOCK_PLACE, SoundSource.PLAYERS, 0.6F, 1.5F);
        message(player, "undo_done");
    }

    private static void refund(ServerPlayer player, Operation operation) {
        if (operation.brushId == null || operation.paintSpent == 0) return;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            CompoundTag data = ItemData.get(stack);
            // Only a brush carrying the same UUID and the same colour is refilled; the first match
            // in slot order wins.
            if (!(stack.getItem() instanceof BrushItem) || data == null || !data.hasUUID(BRUSH_ID)
                    || !data.getUUID(BRUSH_ID).equals(operation.brushId)
                    || BrushItem.getColor(stack) != operation.color) continue;
            // Capped at capacity: with 10 paint left and 30 spent the brush gets 40, unless
            // CAPACITY is lower.
            data.putInt("paint", Math.min(BrushItem.CAPACITY, BrushItem.getPaint(stack) + operation.paintSpent));
            ItemData.set(stack, data);
            return;
        }
    }

    private static void remember(ServerPlayer player, Operation operation) {
        Deque<Operation> operations = HISTORY.computeIfAbsent(player, ignored -> new ArrayDeque<>(MAX_OPERATIONS));
        // Keeps the three newest: a fourth stroke evicts the oldest, so only three undos go back.
        if (operations.size() == MAX_OPERATIONS) operations.removeFirst();
        operations.addLast(operation);
    }

    private static void completeUndo(ServerPlayer player, Deque<Operation> history) {
        history.removeLast();
        // An empty deque is removed so the map keeps no entry for that player.
        if (history.isEmpty()) HISTORY.remove(player);
    }

    private static void message(ServerPlayer player, String key) {
        player.displayClientMessage(Component.translatable("item.trafficengine.paint_brush." + key), true);
    }

    private record Operation(ResourceKey<Level> dimension, List<Entry> entries, UUID brushId, PaintColor color, int paintSpent) {
    }

    record Snapshot(BlockState state, CompoundTag data) {
        Snapshot {
            // Copied so later edits to the live block entity's tag cannot alter the snapshot,
            // which equals() in finish relies on.
            data = data == null ? null : data.copy();
        }
    }

    static final class Entry {
        final BlockPos pos;
        final Snapshot before;
        final Snapshot after;
        final boolean replacement;
        final Set<String> keys;

        Entry(BlockPos pos, Snapshot before, Snapshot after) {
            this.pos = pos.immutable();
            this.before = before;
            this.after = after;
            // A replacement is restored wholesale from before; otherwise only the differing tag
            // keys are tracked.
            replacement = !before.state.equals(after.state) || before.data == null || after.data == null;
            Set<String> changed = new LinkedHashSet<>();
            if (!replacement) {
                changed.addAll(before.data.getAllKeys());
                changed.addAll(after.data.getAllKeys());
                // What remains are keys the stroke added, removed or changed.
                changed.removeIf(key -> Objects.equals(before.data.get(key), after.data.get(key)));
            }
            keys = Set.copyOf(changed);
        }

        // Reverts only the keys this entry changed, keeping other keys of the current data.
        CompoundTag restoredData(Snapshot current) {
            // Falls back to the whole before data if the state has changed since the stroke or the
            // block now has no data. For example, if the stroke changed "color" and a later edit
            // changed "x", undo restores "color" and keeps the new "x".
            if (replacement || !after.state.equals(current.state) || current.data == null)
                return before.data == null ? null : before.data.copy();
            CompoundTag data = current.data.copy();
            for (String key : keys) {
                // A key absent from before was added by the stroke, so it is removed.
                if (before.data.contains(key)) data.put(key, before.data.get(key).copy());
                else data.remove(key);
            }
            return data;
        }
    }

    public static final class Transaction {
        private final ServerLevel level;
        private final ServerPlayer player;
        private final ItemStack brush;
        private final Map<BlockPos, Snapshot> before;
        /**
         * Paint level and colour are captured at begin so that finish can work out the paint spent
         * and refund the right colour.
         */
        private final int paintBefore;
        private final PaintColor color;

        private Transaction(ServerLevel level, ServerPlayer player, ItemStack brush, Map<BlockPos, Snapshot> before) {
            this.level = level;
            this.player = player;
            this.brush = brush;
            this.before = before;
            paintBefore = BrushItem.getPaint(brush);
            color = BrushItem.getColor(brush);
        }

        private void finish() {
            List<Entry> entries = new ArrayList<>();
            before.forEach((position, snapshot) -> {
                Snapshot after = RoadPaintUndo.snapshot(level, position);
                // Record equality compares both state and tag, so untouched positions produce no
                // entry.
                if (!snapshot.equals(after)) entries.add(new Entry(position, snapshot, after));
            });
            // A stroke that changed nothing is not recorded and so does not evict an older
            // operation.
            if (entries.isEmpty()) return;
            // Clamped at zero in case paint rose during the stroke; 100 before and 70 after gives
            // 30.
            int spent = Math.max(0, paintBefore - BrushItem.getPaint(brush));
            UUID brushId = null;
            if (spent > 0) {
                CompoundTag data = ItemData.getOrCreate(brush);
                // The ID is created only when paint was spent and is reused on later strokes, so
                // refund can find this brush in any slot.
                if (!data.hasUUID(BRUSH_ID)) data.putUUID(BRUSH_ID, UUID.randomUUID());
                brushId = data.getUUID(BRUSH_ID);
                ItemData.set(brush, data);
            }
            remember(player, new Operation(level.dimension(), List.copyOf(entries), brushId, color, spent));
        }
    }
}
