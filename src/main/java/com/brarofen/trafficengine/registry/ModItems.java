/*
 * Registers the mod's items in a deferred item register: the arm item, a wrench, and a paint brush
 * for each PaintColor except NONE, named "<color>_paint_brush". The static block then adds a plain
 * BlockItem for every entry of ModBlocks.ITEM_BLOCKS under the same id. Reading that map triggers
 * ModBlocks' class initialization, so the map is complete before the loop walks it. Each block
 * item resolves its block only inside its supplier, so the block register must be applied before
 * the item register.
 */
package com.brarofen.trafficengine.registry;

import com.brarofen.trafficengine.data.PaintColor;
import com.brarofen.trafficengine.item.BoomBarrierArmItem;
import com.brarofen.trafficengine.item.BrushItem;
import com.brarofen.trafficengine.item.WrenchItem;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public final class ModItems {
    private ModItems() {}

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create("trafficengine", Registries.ITEM);

    public static final RegistrySupplier<Item> BOOM_BARRIER_ARM =
            ITEMS.register("boom_barrier_arm", () -> new BoomBarrierArmItem(new Item.Properties()));
    /**
     * The wrench and every brush stack to at most one.
     */
    public static final RegistrySupplier<Item> WRENCH = ITEMS.register("wrench", () -> new WrenchItem(new Item.Properties().stacksTo(1)));
    public static final Map<PaintColor, RegistrySupplier<Item>> BRUSHES = new EnumMap<>(PaintColor.class);

    static {
        for (PaintColor color : PaintColor.values()) {
            if (color == PaintColor.NONE) continue;
            BRUSHES.put(color, ITEMS.register(color.getSerializedName() + "_paint_brush",
                    () -> new BrushItem(new Item.Properties().stacksTo(1), color)));
        }
        // block.get() sits inside the supplier so the block is looked up at item creation time,
        // not during class initialization.
        ModBlocks.ITEM_BLOCKS.forEach((id, block) -> ITEMS.register(id, () -> new BlockItem(block.get(), new Item.Properties())));
    }
}
