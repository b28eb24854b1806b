/*
 * Stores a sign's front texture, background and back texture ids, and builds from them the client
 * texture handles that renderers read. saveAdditional writes only the three strings; the handles
 * are rebuilt from them on each load, which on a client runs when synced data arrives. Until the
 * first load both handles are DISPOSED.
 */
package com.brarofen.trafficengine.block.entity;

import com.brarofen.trafficengine.data.TrafficSignClientTexture;
import com.brarofen.trafficengine.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A traffic sign's saved pictures: "texture" and "background" for the front, "back_texture" for
 * the back of a double-sided sign, each a texture id.
 */
public class TrafficSignBlockEntity extends SyncedBlockEntity {
    private String texture = "";
    private String background = "";
    private String backTexture = "";
    /**
     * Derived state: rebuilt in loadAdditional from texture and background and never saved.
     */
    private TrafficSignClientTexture clientTexture = TrafficSignClientTexture.DISPOSED;
    private TrafficSignClientTexture backClientTexture = TrafficSignClientTexture.DISPOSED;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public TrafficSignBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) ModBlockEntities.TRAFFIC_SIGN.get(), pos, state);
    }

    public TrafficSignClientTexture getClientTexture() {
        return clientTexture;
    }

    public TrafficSignClientTexture getBackClientTexture() {
        return backClientTexture;
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        texture = tag.getString("texture");
        background = tag.getString("background");
        backTexture = tag.getString("back_texture");
        // The handles are rebuilt after all three ids are read, so they match the data just
        // loaded.
        clientTexture = TrafficSignClientTexture.of(texture, background);
        // The back is built from its own texture id alone, with an empty background id.
        backClientTexture = TrafficSignClientTexture.of(backTexture, "");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.putString("texture", texture);
        tag.putString("background", background);
        tag.putString("back_texture", backTexture);
    }
}
