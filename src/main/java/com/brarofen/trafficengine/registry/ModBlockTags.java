/*
 * Holds the block tag key trafficengine:reduced_break_particles; only the key is created here, and
 * which blocks belong to the tag comes from tag data.
 */
package com.brarofen.trafficengine.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class ModBlockTags {
    private ModBlockTags() {}

    public static final TagKey<Block> REDUCED_BREAK_PARTICLES =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("trafficengine", "reduced_break_particles"));
}
