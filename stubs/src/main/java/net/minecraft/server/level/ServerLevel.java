// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

/** The server side: runs block callbacks and scheduled ticks and keeps its client copy up to date. */
public class ServerLevel extends Level {
    /** Stand-in: the client level that mirrors this one (set by the host), or null. */
    public ClientLevel client;
    private final List<ScheduledTick> ticks = new ArrayList<>();
    private long tickCount;

    private record ScheduledTick(BlockPos pos, Object type, long due, long order) {
    }

    public ServerLevel() { this(OVERWORLD); }

    public ServerLevel(ResourceKey<Level> dimension) { super(false, dimension); }

    private void schedule(BlockPos pos, Object type, int delay) {
        BlockPos at = pos.immutable();
        if (ticks.stream().anyMatch(t -> t.pos.equals(at) && t.type == type)) return;
        ticks.add(new ScheduledTick(at, type, gameTime + delay, tickCount++));
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) { schedule(pos, block, delay); }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) { schedule(pos, fluid, delay); }

    /** Stand-in: one game tick (time, due scheduled block ticks, block entity tickers). */
    public void tick() {
        advanceTime();
        List<ScheduledTick> due = new ArrayList<>();
        for (ScheduledTick t : ticks) if (t.due <= gameTime) due.add(t);
        ticks.removeAll(due);
        due.sort(Comparator.comparingLong(ScheduledTick::due).thenComparingLong(ScheduledTick::order));
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos);
            if (t.type instanceof Block block && state.is(block)) state.tick(this, t.pos, random);
        }
        tickBlockEntities();
    }

    @Override
    public void setDayTime(long time) {
        super.setDayTime(time);
        if (client != null) client.setDayTime(time);
    }

    @Override
    public void setPower(BlockPos pos, int power) {
        super.setPower(pos, power);
        if (client != null) client.setPower(pos, power);
    }

    /** Also copies the block to the client level and hands it the block entity's update tag. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        super.sendBlockUpdated(pos, oldState, newState, flags);
        if (client == null) return;
        BlockState state = getBlockState(pos);
        if (client.getBlockState(pos) != state)
            client.setBlock(pos, state, Block.UPDATE_ALL | Block.UPDATE_KNOWN_SHAPE);
        BlockEntity entity = getBlockEntity(pos);
        BlockEntity copy = client.getBlockEntity(pos);
        if (entity == null || copy == null) return;
        CompoundTag tag = entity.getUpdateTag(registryAccess());
        if (!tag.isEmpty()) copy.handleUpdateTag(tag, client.registryAccess());
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) if (entity instanceof ServerPlayer player) players.add(player);
        return players;
    }
}
