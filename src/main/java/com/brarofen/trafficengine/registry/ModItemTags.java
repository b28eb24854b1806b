/*
 * Names the item tag "trafficengine:wrenches"; the key only identifies the tag, and its members
 * come from tag data.
 */
package com.brarofen.trafficengine.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class ModItemTags {
    private ModItemTags() {}

    public static final TagKey<Item> WRENCHES =
            TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("trafficengine", "wrenches"));
}
