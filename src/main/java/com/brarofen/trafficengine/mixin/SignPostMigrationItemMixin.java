/*
 * Hooks the head of ItemStack.parse so SignPostMigration.item can edit a compound tag in place
 * before parsing reads it; the same tag object is then handed on.
 */
package com.brarofen.trafficengine.mixin;

import com.brarofen.trafficengine.util.SignPostMigration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Rewrites the id of a saved item stack before it is parsed (inventories, containers, dropped items).
 */
@Mixin(ItemStack.class)
public abstract class SignPostMigrationItemMixin {

    /**
     * argsOnly selects the Tag parameter, which is the only Tag among parse's arguments.
     */
    @ModifyVariable(method = "parse(Lnet/minecraft/core/HolderLookup$Provider;Lnet/minecraft/nbt/Tag;)Ljava/util/Optional;",
            at = @At("HEAD"), argsOnly = true)
    private static Tag trafficengine$migrateItem(Tag itemTag) {
        // Tags that are not compounds are passed on untouched.
        if (itemTag instanceof CompoundTag compound) SignPostMigration.item(compound);
        return itemTag;
    }
}
