package com.brarofen.trafficengine.util;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Reads and writes an item's custom data tag. */
public final class ItemData {
    private ItemData() {
    }

    /** A copy of the custom data, or null when the stack has none. */
    public static CompoundTag get(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? null : data.copyTag();
    }

    public static CompoundTag getOrCreate(ItemStack stack) {
        CompoundTag tag = get(stack);
        return tag == null ? new CompoundTag() : tag;
    }

    public static void set(ItemStack stack, CompoundTag tag) {
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static void edit(ItemStack stack, Consumer<CompoundTag> editor) {
        CompoundTag tag = getOrCreate(stack);
        editor.accept(tag);
        set(stack, tag);
    }
}
