// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

/** Blocks and block entities by position (unset = air); ServerLevel and ClientLevel are the two sides. */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    /** Stand-in: sounds, block updates and level events, in order. */
    public final List<String> events = new ArrayList<>();
    /** Stand-in: entities added to the level (players, dropped items). */
    public final List<Entity> entities = new ArrayList<>();
    /** Stand-in: positions where mayInteract refuses (spawn protection and the like). */
    public final Set<BlockPos> protectedPositions = new HashSet<>();
    private final Set<Long> unloadedChunks = new HashSet<>();
    protected final Map<BlockPos, BlockState> states = new HashMap<>();
    /** Stand-in: what the host prints changes of. */
    public Map<BlockPos, BlockState> states() { return states; }
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, Integer> powers = new HashMap<>();
    private final ResourceKey<Level> dimension;
    protected long gameTime;
    protected long dayTime;

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path));
    }

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.isClientSide = clientSide;
        this.dimension = dimension;
    }

    @Override
    public boolean isClientSide() { return isClientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    @Override
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    @Override
    public RandomSource getRandom() { return random; }

    @Override
    public long getGameTime() { return gameTime; }

    public long getDayTime() { return dayTime; }

    public void setDayTime(long time) { dayTime = time; }

    /** 0 by day, 11 at night, linear at dusk (12000-13000) and dawn (23000-24000). */
    public int getSkyDarken() {
        // Minecraft derives the darkening from the cosine of the sun angle and adds rain and
        // thunder. This piecewise line only roughly follows that.
        long t = Math.floorMod(dayTime, 24000L);
        return t < 12000 ? 0 : t < 13000 ? (int) ((t - 12000) * 11 / 1000) : t < 23000 ? 11 : (int) ((24000 - t) * 11 / 1000);
    }

    public boolean isInWorldBounds(BlockPos pos) {
        // Minecraft accepts -30000000 itself, since its range is inclusive below and exclusive
        // above. The absolute value here refuses it.
        return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) < 30000000 && Math.abs(pos.getZ()) < 30000000;
    }

    /** Stand-in for the host: marks the chunk at (chunkX, chunkZ) loaded or not. */
    public void setChunkLoaded(int chunkX, int chunkZ, boolean loaded) {
        long key = ((long) chunkX << 32) | (chunkZ & 0xffffffffL);
        if (loaded) unloadedChunks.remove(key);
        else unloadedChunks.add(key);
    }

    public boolean isLoaded(BlockPos pos) {
        return isInWorldBounds(pos) && !unloadedChunks.contains(((long) (pos.getX() >> 4) << 32) | ((pos.getZ() >> 4) & 0xffffffffL));
    }

    public boolean mayInteract(Player player, BlockPos pos) { return !protectedPositions.contains(pos.immutable()); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Outside the build height Minecraft returns void air, but this stub gives plain air
        // there.
        BlockState state = states.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public void setBlockEntity(BlockEntity entity) {
        BlockEntity old = blockEntities.put(entity.getBlockPos(), entity);
        if (old != null && old != entity) old.setRemoved();
        entity.setLevel(this);
        entity.clearRemoved();
        entity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.setRemoved();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    /**
     * Server only: onRemove of the old state and onPlace of the new one. Both sides: the block entity
     * (kept, dropped or made through EntityBlock), flag 2 sendBlockUpdated, flag 1 neighborChanged
     * around, and unless flag 16 updateShape of the six neighbours.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) states.remove(pos);
        else states.put(pos, state);
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (!isClientSide) old.onRemove(this, pos, state, moved);
        BlockEntity entity = blockEntities.get(pos);
        if (entity != null && (!state.is(old.getBlock()) || !state.hasBlockEntity())) removeBlockEntity(pos);
        if (getBlockState(pos) != state) return true;
        if (!isClientSide) state.onPlace(this, pos, old, moved);
        if (state.hasBlockEntity() && getBlockState(pos) == state) {
            entity = blockEntities.get(pos);
            if (entity != null) entity.setBlockState(state);
            else if ((entity = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state)) != null) setBlockEntity(entity);
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0 && (!isClientSide || (flags & Block.UPDATE_INVISIBLE) == 0))
            sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) blockUpdated(pos, old.getBlock());
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int shapeFlags = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
            // Minecraft updates shapes in the order west, east, north, south, down, up, and also
            // runs the old and new states' indirect shape updates. This loop uses Direction order
            // and skips those updates.
            for (Direction direction : Direction.values()) {
                BlockPos neighbourPos = pos.relative(direction);
                BlockState neighbour = getBlockState(neighbourPos);
                BlockState updated = neighbour.updateShape(direction.getOpposite(), getBlockState(pos), this, neighbourPos, pos);
                Block.updateOrDestroy(neighbour, updated, this, neighbourPos, shapeFlags, recursionLeft - 1);
            }
        }
        return true;
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean moved) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (moved ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // Minecraft sends level event 2001, the break particles and sound, here for any block but
        // fire. This stub records a destroy line instead.
        events.add("destroy " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
        if (drop) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, ItemStack.EMPTY);
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
    }

    /** Recorded; ServerLevel also hands the change and the block entity's update tag to its client. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        events.add("blockUpdated " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
    }

    @Override
    public void blockUpdated(BlockPos pos, Block block) { updateNeighborsAt(pos, block); }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        // Minecraft notifies in the order west, east, down, up, north, south, and the server
        // queues these updates. Here Direction order is used and each call runs at once.
        for (Direction direction : Direction.values()) neighborChanged(pos.relative(direction), block, pos);
    }

    public void neighborChanged(BlockPos pos, Block block, BlockPos fromPos) {
        if (!isClientSide) getBlockState(pos).handleNeighborChanged(this, pos, block, fromPos, false);
    }

    /** Stand-in: redstone power the host sets at pos (0..15), seen by its six neighbours. */
    public void setPower(BlockPos pos, int power) {
        int value = Math.max(0, Math.min(15, power));
        Integer old = value == 0 ? powers.remove(pos.immutable()) : powers.put(pos.immutable(), value);
        if ((old == null ? 0 : old) != value) updateNeighborsAt(pos, getBlockState(pos).getBlock());
    }

    /** Signal pos sends towards the given side: the host's power or a signal source block. */
    public int getSignal(BlockPos pos, Direction direction) {
        // Minecraft also lets a redstone-conducting block pass on the strongest direct signal it
        // receives, which this stub ignores.
        return Math.max(powers.getOrDefault(pos, 0), getBlockState(pos).getSignal(this, pos, direction));
    }

    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction direction : Direction.values()) best = Math.max(best, getSignal(pos.relative(direction), direction));
        return best;
    }

    public boolean hasNeighborSignal(BlockPos pos) { return getBestNeighborSignal(pos) > 0; }

    /**
     * Both overloads drop the request, so scheduled block and fluid ticks never fire here.
     * Minecraft runs them after the delay.
     */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {}

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {}

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        events.add("sound " + sound.getLocation() + " " + x + " " + y + " " + z);
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) if (entity instanceof Player player) players.add(player);
        return players;
    }

    protected void advanceTime() {
        gameTime++;
        dayTime++;
    }

    /** Runs the ticker of every block entity whose block gives one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity entity : new ArrayList<>(blockEntities.values())) {
            BlockState state = getBlockState(entity.getBlockPos());
            if (entity.isRemoved() || !(state.getBlock() instanceof EntityBlock block) || !entity.getType().isValid(state)) continue;
            BlockEntityTicker<BlockEntity> ticker = block.getTicker(this, state, (BlockEntityType) entity.getType());
            if (ticker != null) ticker.tick(this, entity.getBlockPos(), state, entity);
        }
    }
}
