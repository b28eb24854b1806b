package com.brarofen.trafficengine.block.entity;

import com.brarofen.trafficengine.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An LED device's saved picture: whether it is lit, a display message in one LED colour, and a
 * 64-pixel mask (bit i lights pixel i) with a colour per pixel.
 */
public class LedDeviceBlockEntity extends SyncedBlockEntity {
    private static final int DEFAULT_COLOR = 0xFFA000;

    private boolean lit;
    private String message = "";
    private int ledColor = DEFAULT_COLOR;
    private long pixels;
    private int[] pixelColors = new int[0];

    @SuppressWarnings({"rawtypes", "unchecked"})
    public LedDeviceBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) ModBlockEntities.LED_DEVICE.get(), pos, state);
    }

    public boolean isLit() {
        return lit;
    }

    public String getMessage() {
        return message;
    }

    public int getLedColor() {
        return ledColor;
    }

    public long getPixels() {
        return pixels;
    }

    /** A pixel without its own saved colour shows the LED colour. */
    public int getPixelColor(int index) {
        return index >= 0 && index < pixelColors.length ? pixelColors[index] : ledColor;
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        lit = tag.getBoolean("lit");
        message = tag.getString("message");
        ledColor = tag.contains("led_color") ? tag.getInt("led_color") : DEFAULT_COLOR;
        pixels = tag.getLong("pixels");
        pixelColors = tag.getIntArray("pixel_colors");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.putBoolean("lit", lit);
        tag.putString("message", message);
        tag.putInt("led_color", ledColor);
        tag.putLong("pixels", pixels);
        tag.putIntArray("pixel_colors", pixelColors);
    }
}
