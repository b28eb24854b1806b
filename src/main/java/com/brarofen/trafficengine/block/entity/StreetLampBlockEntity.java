/*
 * Stores a street lamp's paint colour, saves and loads it under "color", and sends it whole to
 * clients through SyncedBlockEntity.
 */
package com.brarofen.trafficengine.block.entity;

import com.brarofen.trafficengine.block.data.IColorBlockEntity;
import com.brarofen.trafficengine.data.PaintColor;
import com.brarofen.trafficengine.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A street lamp's saved paint colour ("color"); unpainted lamps shine white. */
public class StreetLampBlockEntity extends SyncedBlockEntity implements IColorBlockEntity {
    private PaintColor color = PaintColor.NONE;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public StreetLampBlockEntity(BlockPos pos, BlockState state) {
        // The raw cast passes the registered type to the typed super constructor, with its
        // warnings suppressed above.
        super((BlockEntityType) ModBlockEntities.STREET_LAMP.get(), pos, state);
    }

    @Override
    public PaintColor getColor() {
        // NONE until a saved colour is loaded; nothing in this class changes it otherwise.
        return color;
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        color = PaintColor.byName(tag.getString("color"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.putString("color", color.getSerializedName());
    }
}
