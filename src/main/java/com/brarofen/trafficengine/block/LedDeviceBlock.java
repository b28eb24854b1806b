/*
 * Block for LED devices; each block instance is fixed at construction to one DeviceType, with the
 * single-argument constructor choosing PIXEL_PANEL. Every placed block gets a
 * LedDeviceBlockEntity, whatever its type, and the block has no state properties. Callers read
 * getDeviceType or isTrafficDisplay to tell the two kinds apart.
 */
package com.brarofen.trafficengine.block;

import com.brarofen.trafficengine.block.entity.LedDeviceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** An LED device: a pixel panel, or a traffic display that shows a text message. */
public class LedDeviceBlock extends Block implements EntityBlock {
    /**
     * Two kinds; only TRAFFIC_DISPLAY answers true to isTrafficDisplay.
     */
    public enum DeviceType {
        PIXEL_PANEL,
        TRAFFIC_DISPLAY;

        public boolean isTrafficDisplay() {
            return this == TRAFFIC_DISPLAY;
        }
    }

    /**
     * Held by the block instance, so every placed copy of one registered block shares it.
     */
    private final DeviceType deviceType;

    public LedDeviceBlock(BlockBehaviour.Properties properties) {
        this(properties, DeviceType.PIXEL_PANEL);
    }

    public LedDeviceBlock(BlockBehaviour.Properties properties, DeviceType deviceType) {
        super(properties);
        this.deviceType = deviceType;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // One entity class serves both device types; the type comes from the block, not the
        // entity.
        return new LedDeviceBlockEntity(pos, state);
    }
}
