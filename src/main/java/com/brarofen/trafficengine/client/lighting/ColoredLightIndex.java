/*
 * Stores the flood-fill results of many light sources, split into 16x16x16 chunk sections, and
 * merges them into one snapshot mapping each section to local cell colors. replace and remove
 * change one source's volume and record the sections it touched. publish rebuilds only those
 * sections by merging every contributor's cells with RgbLightMath.merge, then swaps in a new
 * top-level map. get reads only the snapshot, so changes stay invisible until publish; sources are
 * compared by identity.
 */
package com.brarofen.trafficengine.client.lighting;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.shorts.Short2ShortOpenHashMap;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

/**
 * Source-indexed sparse light storage, grouped by chunk section.
 */
public final class ColoredLightIndex {
    /**
     * Per source, section key to local cell index to color; contributors is the reverse index from
     * a section to the sources that have cells there.
     */
    private final Map<Object, Long2ObjectOpenHashMap<Short2ShortOpenHashMap>> volumes = new IdentityHashMap<>();
    private final Long2ObjectOpenHashMap<Set<Object>> contributors = new Long2ObjectOpenHashMap<>();
    private final LongOpenHashSet dirtySections = new LongOpenHashSet();
    /**
     * Volatile so readers see the swapped map; publish builds new maps rather than mutating any
     * already published one.
     */
    private volatile Long2ObjectOpenHashMap<Short2ShortOpenHashMap> snapshot = new Long2ObjectOpenHashMap<>();

    public void replace(Object source, Long2IntOpenHashMap cells) {
        // Removing first marks the old sections dirty, so light from cells no longer reached
        // disappears at publish.
        remove(source);
        if (cells.isEmpty()) return;
        Long2ObjectOpenHashMap<Short2ShortOpenHashMap> sections = new Long2ObjectOpenHashMap<>();
        for (var entry : cells.long2IntEntrySet()) {
            long pos = entry.getLongKey();
            int x = BlockPos.getX(pos);
            int y = BlockPos.getY(pos);
            int z = BlockPos.getZ(pos);
            long section = SectionPos.asLong(x >> 4, y >> 4, z >> 4);
            sections.computeIfAbsent(section, k -> new Short2ShortOpenHashMap())
                    .put(local(x, y, z), (short) entry.getIntValue());
        }
        volumes.put(source, sections);
        for (long section : sections.keySet()) {
            contributors.computeIfAbsent(section, k -> Collections.newSetFromMap(new IdentityHashMap<>()))
                    .add(source);
            dirtySections.add(section);
        }
    }

    public void remove(Object source) {
        Long2ObjectOpenHashMap<Short2ShortOpenHashMap> previous = volumes.remove(source);
        if (previous == null) return;
        for (long section : previous.keySet()) {
            Set<Object> sources = contributors.get(section);
            // Never null, because replace registers the source in contributors for every section
            // it stores.
            sources.remove(source);
            if (sources.isEmpty()) contributors.remove(section);
            dirtySections.add(section);
        }
    }

    /** Rebuild only changed sections, copy-on-write for lock-free renderer reads. */
    public boolean publish() {
        if (dirtySections.isEmpty()) return false;
        // Only the top-level map is copied; untouched sections keep sharing their inner maps with
        // the old snapshot.
        Long2ObjectOpenHashMap<Short2ShortOpenHashMap> updated = new Long2ObjectOpenHashMap<>(snapshot);
        for (long section : dirtySections) {
            Set<Object> sources = contributors.get(section);
            if (sources == null) {
                updated.remove(section);
                continue;
            }
            Short2ShortOpenHashMap merged = new Short2ShortOpenHashMap();
            for (Object source : sources) {
                Short2ShortOpenHashMap cells = volumes.get(source).get(section);
                for (var entry : cells.short2ShortEntrySet()) {
                    short key = entry.getShortKey();
                    // An absent key reads as 0, so the first contribution to a cell is merged with
                    // 0.
                    merged.put(key, (short) RgbLightMath.merge(merged.get(key), entry.getShortValue()));
                }
            }
            updated.put(section, merged);
        }
        snapshot = updated;
        dirtySections.clear();
        return true;
    }

    /**
     * Returns 0 for cells with no colored light, which tint treats as untinted.
     */
    public int get(int x, int y, int z) {
        Short2ShortOpenHashMap section = snapshot.get(SectionPos.asLong(x >> 4, y >> 4, z >> 4));
        return section == null ? 0 : section.get(local(x, y, z));
    }

    public void clear() {
        volumes.clear();
        contributors.clear();
        dirtySections.clear();
        snapshot = new Long2ObjectOpenHashMap<>();
    }

    /**
     * Packs x into bits 8-11, y into bits 4-7 and z into bits 0-3; e.g. (17, 65, -1) gives 1, 1
     * and 15, i.e. 0x11F.
     */
    private static short local(int x, int y, int z) {
        return (short) (((x & 15) << 8) | ((y & 15) << 4) | (z & 15));
    }
}
