/*
 * Gives light-emitting traffic blocks colored light on the client. Each tracked block entity's
 * state becomes a packed color, which is flooded outward through blocks that are not solid-render
 * and stored in a shared ColoredLightIndex that tint reads while faces are shaded. register adds
 * sources and blockChanged flags nearby ones. tick drops stale sources, rebuilds at most eight
 * changed ones, publishes the index and marks the affected render regions for rebuild. All state
 * is static and is wiped whenever the client level changes, so nothing carries over between
 * levels.
 */
package com.brarofen.trafficengine.client.lighting;

import com.brarofen.trafficengine.block.LedDeviceBlock;
import com.brarofen.trafficengine.block.data.IColorBlockEntity;
import com.brarofen.trafficengine.block.data.TrafficLightColor;
import com.brarofen.trafficengine.block.entity.LedDeviceBlockEntity;
import com.brarofen.trafficengine.block.entity.StreetLampBlockEntity;
import com.brarofen.trafficengine.block.entity.TrafficLightBlockEntity;
import com.brarofen.trafficengine.data.PaintColor;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Client-private, source-based colored lighting for reactive traffic-engine blocks. */
public final class ClientColoredLighting {
    /**
     * Setting the JVM system property trafficengine.disableColoredLighting to true turns every
     * public entry point here into a no-op, and tint then always returns null.
     */
    private static final boolean ENABLED = !Boolean.getBoolean("trafficengine.disableColoredLighting");
    private static final Direction[] DIRECTIONS = Direction.values();

    /**
     * Per-entity tracking record: rgb is the emission last propagated, with -1 meaning never
     * built, and dirty forces a rebuild on the next tick even if the emission is unchanged.
     */
    private static final class Source {
        final BlockEntity entity;
        int rgb = -1;
        boolean dirty = true;

        Source(BlockEntity entity) {
            this.entity = entity;
        }
    }

    private static final Map<BlockEntity, Source> SOURCES = new ConcurrentHashMap<>();
    private static final ColoredLightIndex COLORS = new ColoredLightIndex();
    /**
     * The level that SOURCES and COLORS belong to; any mismatch with the current level triggers a
     * full reset.
     */
    private static ClientLevel world;
    /**
     * Last sky darkening seen by tick; -1 makes the first comparison differ, and tint clamps it to
     * 0 before use.
     */
    private static volatile int skyDarken = -1;

    private ClientColoredLighting() {
    }

    public static void register(BlockEntity entity) {
        if (!ENABLED) return;
        if (!(entity.getLevel() instanceof ClientLevel clientWorld)) return;
        // Street lamps, traffic lights and LED devices are always accepted; other colorable
        // entities only while their block state emits light.
        if (!(entity instanceof StreetLampBlockEntity)
                && !(entity instanceof TrafficLightBlockEntity)
                && !(entity instanceof LedDeviceBlockEntity)
                && !(entity instanceof IColorBlockEntity && entity.getBlockState().getLightEmission() > 0)) {
            return;
        }
        // Registering from a different level discards everything tracked for the previous one
        // first.
        if (world != clientWorld) {
            SOURCES.clear();
            COLORS.clear();
            world = clientWorld;
            skyDarken = -1;
        }
        // computeIfAbsent keeps an existing Source, so registering again does not reset its stored
        // rgb or dirty flag.
        SOURCES.computeIfAbsent(entity, Source::new);
    }

    /** Invalidate only sources affected by the changed client block. */
    public static void blockChanged(BlockPos pos) {
        if (!ENABLED) return;
        for (Source source : SOURCES.values()) {
            // A change within Manhattan distance 16 may open or close a path the flood fill took,
            // so that source is rebuilt; e.g. a source at (0,64,0) and a change at (5,70,5) are
            // exactly 16 apart and still count.
            if (source.entity.getBlockPos().distManhattan(pos) <= 16) source.dirty = true;
        }
    }

    /**
     * Derives the packed color a source emits from its live state; 0 means it gives no colored
     * light.
     */
    private static int emission(BlockEntity entity) {
        if (entity instanceof TrafficLightBlockEntity light) {
            if (light.isScheduleBlinkOff()) return 0;
            int color = 0;
            for (TrafficLightColor active : light.getEnabledColors()) {
                // A color similar to none of the three contributes emission(0, 4) to the merge.
                int rgb = active.isSimilar(TrafficLightColor.RED) ? 0xFF283A
                        : active.isSimilar(TrafficLightColor.YELLOW) ? 0xFFD830
                        : active.isSimilar(TrafficLightColor.GREEN) ? 0x32EB62 : 0;
                color = RgbLightMath.merge(color, RgbLightMath.emission(rgb, 4));
            }
            return color;
        }
        if (entity instanceof LedDeviceBlockEntity led) {
            if (!led.isLit()) return 0;
            // Traffic displays glow in their single LED color, and only while showing a non-blank
            // message.
            boolean display = ((LedDeviceBlock) entity.getBlockState().getBlock()).getDeviceType().isTrafficDisplay();
            if (display) return led.getMessage().isBlank() ? 0 : RgbLightMath.emission(led.getLedColor(), 4);
            long pixels = led.getPixels();
            int r = 0;
            int g = 0;
            int b = 0;
            int count = 0;
            // Other LED devices average the colors of the set bits of the 64-bit pixel mask; e.g.
            // lit pixels 0xFF0000 and 0x0000FF give (127, 0, 127), i.e. 0x7F007F, by integer
            // division.
            for (int i = 0; i < 64; i++) {
                if ((pixels & (1L << i)) != 0L) {
                    int c = led.getPixelColor(i);
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
            }
            // Avoids dividing by zero when no pixel is lit.
            if (count == 0) return 0;
            int rgb = ((r / count) << 16) | ((g / count) << 8) | (b / count);
            return RgbLightMath.emission(rgb, 5);
        }
        if (entity instanceof IColorBlockEntity colored) {
            int strength = entity.getBlockState().getLightEmission();
            PaintColor paint = colored.getColor();
            // Unpainted and white blocks add no colored light; a painted block uses its paint
            // color at its own emission level.
            if (strength == 0 || paint == PaintColor.NONE || paint == PaintColor.WHITE) return 0;
            return RgbLightMath.emission(paint.getTextureColor().getAsARGB(), strength);
        }
        return 0;
    }

    /**
     * Breadth-first flood fill keyed by BlockPos.asLong. Each newly reached cell gets the decay of
     * the value of the cell it was reached from, and expansion stops once decay gives 0. A color
     * of 0 yields an empty map, which replace treats as removing the source.
     */
    public static Long2IntOpenHashMap propagate(BlockAndTintGetter level, BlockPos start, int rgb) {
        Long2IntOpenHashMap result = new Long2IntOpenHashMap();
        if (rgb == 0) return result;
        LongArrayFIFOQueue queue = new LongArrayFIFOQueue();
        long first = start.asLong();
        result.put(first, rgb);
        queue.enqueue(first);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        while (!queue.isEmpty()) {
            long current = queue.dequeueLong();
            int next = RgbLightMath.decay(result.get(current));
            if (next == 0) continue;
            int x = BlockPos.getX(current);
            int y = BlockPos.getY(current);
            int z = BlockPos.getZ(current);
            for (Direction side : DIRECTIONS) {
                pos.set(x + side.getStepX(), y + side.getStepY(), z + side.getStepZ());
                long key = pos.asLong();
                // Because the fill is breadth-first, a cell already present was reached in the
                // fewest steps, so it keeps its first, strongest value.
                if (result.containsKey(key)) continue;
                result.put(key, next);
                // Solid-render neighbours still receive a value so their faces can be tinted, but
                // light does not pass through them; the start cell is always expanded, even if
                // solid.
                if (!level.getBlockState(pos).isSolidRender(level, pos)) queue.enqueue(key);
            }
        }
        return result;
    }

    /**
     * Marks the cube of side 2 * radius + 1 around pos for re-rendering.
     */
    private static void invalidate(BlockPos pos, int radius) {
        Minecraft.getInstance().levelRenderer.setBlocksDirty(
                pos.getX() - radius, pos.getY() - radius, pos.getZ() - radius,
                pos.getX() + radius, pos.getY() + radius, pos.getZ() + radius);
    }

    public static void tick(Minecraft mc) {
        if (!ENABLED) return;
        // After a level change, sources return only through register, so nothing is rebuilt on
        // this tick.
        if (mc.level != world) {
            SOURCES.clear();
            COLORS.clear();
            world = mc.level;
            skyDarken = -1;
            return;
        }
        if (world == null) return;
        boolean publish = false;
        int rebuilt = 0;
        Map<BlockPos, Integer> dirty = new HashMap<>();
        Iterator<Source> it = SOURCES.values().iterator();
        while (it.hasNext()) {
            Source source = it.next();
            BlockPos pos = source.entity.getBlockPos();
            // A removed, moved or unloaded source loses its cells, and the area it used to light
            // is queued for re-rendering.
            if (source.entity.isRemoved() || source.entity.getLevel() != world || !world.isLoaded(pos)) {
                it.remove();
                COLORS.remove(source);
                // Math.max(0, ...) turns the never-built -1 into 0; the +1 also covers cells at
                // the edge of the reach, and merging with Math::max keeps the largest radius when
                // sources share a position.
                dirty.merge(pos, RgbLightMath.maximum(Math.max(0, source.rgb)) + 1, Math::max);
                publish = true;
                continue;
            }
            // Emission is recomputed for every source on every tick, so state changes are caught
            // without any notification.
            int rgb = emission(source.entity);
            // At most 8 rebuilds happen per tick; sources left over stay dirty or mismatched and
            // are handled on later ticks. The radius covers both the old and new reach, so both
            // vanished and new light get redrawn.
            if ((source.dirty || source.rgb != rgb) && rebuilt < 8) {
                dirty.merge(pos, Math.max(RgbLightMath.maximum(Math.max(0, source.rgb)),
                        RgbLightMath.maximum(rgb)) + 1, Math::max);
                COLORS.replace(source, propagate(world, pos, rgb));
                source.rgb = rgb;
                source.dirty = false;
                rebuilt++;
                publish = true;
            }
        }
        // Publishing before invalidating lets the re-rendered chunks read the new snapshot.
        if (publish) {
            COLORS.publish();
            dirty.forEach(ClientColoredLighting::invalidate);
        }
        // tint subtracts the sky darkening from sky light, so when it changes, every lit source's
        // area is redrawn.
        int darken = world.getSkyDarken();
        if (darken != skyDarken) {
            skyDarken = darken;
            for (Source source : SOURCES.values()) {
                if (source.rgb > 0) {
                    invalidate(source.entity.getBlockPos(), RgbLightMath.maximum(source.rgb) + 1);
                }
            }
        }
    }

    /**
     * Per-channel multipliers for a face, plus the reach of the color found there.
     */
    public record Tint(float red, float green, float blue, int brightness) {
    }

    /**
     * Raises the block-light nibble (bits 4-7) of each packed value to at least brightness; e.g.
     * brightness 9 lifts 0x50 to 0x90. The input array is returned untouched when nothing is
     * lower, otherwise a changed clone is returned.
     */
    public static int[] promoteLight(int[] light, int brightness) {
        int minimum = brightness << 4;
        for (int value : light) {
            if ((value & 0xf0) < minimum) {
                int[] promoted = light.clone();
                for (int i = 0; i < promoted.length; i++) {
                    if ((promoted[i] & 0xf0) < minimum) promoted[i] = (promoted[i] & ~0xf0) | minimum;
                }
                return promoted;
            }
        }
        return light;
    }

    /**
     * Needs at least four entries; only the first four corner values are used.
     */
    public static Tint tint(BlockPos pos, Direction face, int[] light) {
        return tint(pos, face, light[0], light[1], light[2], light[3]);
    }

    public static Tint tint(BlockPos pos, Direction face, int light0, int light1, int light2, int light3) {
        if (!ENABLED) return null;
        // The color is read from the cell the face looks into, because that cell holds light even
        // when the block itself is solid.
        int rgb = COLORS.get(pos.getX() + face.getStepX(), pos.getY() + face.getStepY(), pos.getZ() + face.getStepZ());
        if (rgb == 0) return null;
        // Block light comes from bits 4-7 and sky light from bits 20-23 of each packed value, and
        // the brightest of the four corners wins.
        int block = Math.max(Math.max((light0 >> 4) & 0xf, (light1 >> 4) & 0xf), Math.max((light2 >> 4) & 0xf, (light3 >> 4) & 0xf));
        int sky = Math.max(Math.max((light0 >> 20) & 0xf, (light1 >> 20) & 0xf), Math.max((light2 >> 20) & 0xf, (light3 >> 20) & 0xf));
        // E.g. sky 15 with darkening 11 leaves 4, while the unset -1 counts as no darkening.
        sky = Math.max(0, sky - Math.max(0, skyDarken));
        return new Tint(
                RgbLightMath.factor(RgbLightMath.red(rgb), rgb, block, sky),
                RgbLightMath.factor(RgbLightMath.green(rgb), rgb, block, sky),
                RgbLightMath.factor(RgbLightMath.blue(rgb), rgb, block, sky),
                RgbLightMath.maximum(rgb));
    }
}
