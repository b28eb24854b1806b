/*
 * Rewrites saved block-state and item NBT in place: chunk walks each section's block-state palette
 * and passes every entry to blockState, while item handles a single item tag. Both rename the old
 * reflector id and map the removed cantilever ids to the sign post, and block states also turn
 * facing into an axis property.
 */
package com.brarofen.trafficengine.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * Rewrites saved data that still references the removed cantilever blocks
 * to {@code trafficengine:traffic_sign_post}, and the old
 * {@code trafficengine:road_reflector} id to {@code trafficengine:reflector}.
 */
public final class SignPostMigration {
    public static final String REPLACEMENT = "trafficengine:traffic_sign_post";

    private SignPostMigration() {
    }

    public static boolean isRemoved(final String id) {
        return switch (id) {
            case "trafficengine:cantilever_post", "trafficengine:cantilever_pillar",
                    "trafficengine:cantilever_arm", "trafficengine:cantilever_head" -> true;
            default -> false;
        };
    }

    public static void blockState(final CompoundTag blockState) {
        final String name = blockState.getString("Name");

        if (name.equals("trafficengine:road_reflector")) {
            blockState.putString("Name", "trafficengine:reflector");
            return;
        }

        if (!isRemoved(name)) {
            return;
        }

        blockState.putString("Name", REPLACEMENT);

        final CompoundTag properties = blockState.getCompound("Properties");

        // An existing axis is kept. Otherwise arms lie along x when they faced east or west and
        // along z for any other facing (a north-facing arm gets z), while posts, pillars and heads
        // get y.
        if (!properties.contains("axis")) {
            final String facing = properties.getString("facing");
            properties.putString("axis", name.endsWith("_arm")
                    ? (facing.equals("east") || facing.equals("west") ? "x" : "z")
                    : "y");
        }

        properties.remove("facing");
        // The put is needed because getCompound returns a detached empty tag when Properties is
        // absent, so edits would otherwise be lost.
        blockState.put("Properties", properties);
    }

    public static void item(final CompoundTag itemTag) {
        final String id = itemTag.getString("id");

        if (id.equals("trafficengine:road_reflector")) {
            itemTag.putString("id", "trafficengine:reflector");
        } else if (isRemoved(id)) {
            itemTag.putString("id", REPLACEMENT);
        }
    }

    public static void chunk(final CompoundTag chunkTag) {
        final ListTag sections = chunkTag.getList("sections", Tag.TAG_COMPOUND);

        for (int i = 0; i < sections.size(); i++) {
            // Sections without block_states yield an empty palette, so the inner loop skips them.
            final CompoundTag blockStates = sections.getCompound(i).getCompound("block_states");
            final ListTag palette = blockStates.getList("palette", Tag.TAG_COMPOUND);

            for (int j = 0; j < palette.size(); j++) {
                blockState(palette.getCompound(j));
            }
        }
    }
}
