/*
 * Keeps a traffic light's lit lamps and its blink-off flag, writing the lamps to NBT as an int
 * array of enum ordinals and reading them back the same way. Because ordinals are stored,
 * reordering or inserting constants in TrafficLightColor changes which lamps an existing save
 * restores.
 */
package com.brarofen.trafficengine.block.entity;

import com.brarofen.trafficengine.block.data.TrafficLightColor;
import com.brarofen.trafficengine.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A traffic light's lit lamps ("colors", ordinals) and whether its schedule is in a blink-off phase. */
public class TrafficLightBlockEntity extends SyncedBlockEntity {
    /**
     * Keeps the order of the saved array, and a duplicated ordinal loads as a duplicated entry.
     */
    private final List<TrafficLightColor> enabledColors = new ArrayList<>();
    private boolean scheduleBlinkOff;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public TrafficLightBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) ModBlockEntities.TRAFFIC_LIGHT.get(), pos, state);
    }

    public List<TrafficLightColor> getEnabledColors() {
        // Returns the live list; changing it alters what the next save writes, but sends no
        // update.
        return enabledColors;
    }

    public boolean isScheduleBlinkOff() {
        return scheduleBlinkOff;
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        enabledColors.clear();
        TrafficLightColor[] colors = TrafficLightColor.values();
        // Unknown ordinals are skipped.
        for (int ordinal : tag.getIntArray("colors")) {
            if (ordinal >= 0 && ordinal < colors.length) enabledColors.add(colors[ordinal]);
        }
        scheduleBlinkOff = tag.getBoolean("blink_off");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        // Example: [RED, GREEN_ARROW] is saved as [0, 6], their positions in TrafficLightColor.
        tag.putIntArray("colors", enabledColors.stream().mapToInt(Enum::ordinal).toArray());
        tag.putBoolean("blink_off", scheduleBlinkOff);
    }
}
