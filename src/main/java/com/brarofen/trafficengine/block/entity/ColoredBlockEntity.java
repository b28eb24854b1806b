/*
 * Holds a road block's base colour, marking colour and painted stroke, saves them to NBT and sends
 * them to clients through the inherited notifyUpdate. Each setter stores its values and then calls
 * notifyUpdate, so the change is marked for saving and pushed to clients, whose copy reloads it.
 * On the client, setStrokeVertices and loadAdditional also rebuild the stroke model through
 * RoadStrokeModels.refresh. Stroke floats are saved as their raw bit patterns so they reload
 * unchanged.
 */
package com.brarofen.trafficengine.block.entity;

import com.brarofen.trafficengine.block.data.IColorBlockEntity;
import com.brarofen.trafficengine.client.model.RoadStrokeModels;
import com.brarofen.trafficengine.data.PaintColor;
import com.brarofen.trafficengine.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Paint of a road block: base and marking colours and the stroke vertices of its line (quads of
 * twelve floats in block coordinates).
 */
public class ColoredBlockEntity extends SyncedBlockEntity implements IColorBlockEntity {
    private PaintColor color = PaintColor.NONE;
    private PaintColor marking = PaintColor.NONE;
    /**
     * Empty until a stroke is set or loaded; on loading older data, an empty stroke gives the
     * manual position -1.
     */
    private float[] stroke = new float[0];
    /**
     * Only 2 and 4 survive a reload: loadAdditional turns any other saved gap, such as 3, into 2.
     */
    private int dashGap = 2;
    // -1 manual stroke, -2 legacy stroke whose position is recovered from its vertices, 0..2 automatic.
    private int automaticPosition = -1;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public ColoredBlockEntity(BlockPos pos, BlockState state) {
        // The raw cast lets the registered type be passed to the typed super constructor; the
        // warnings it raises are suppressed above.
        super((BlockEntityType) ModBlockEntities.COLORED.get(), pos, state);
    }

    @Override
    public PaintColor getColor() {
        return color;
    }

    public PaintColor getMarkingColor() {
        return marking;
    }

    public void setRoadColors(PaintColor base, PaintColor marking) {
        this.color = base;
        this.marking = marking;
        notifyUpdate();
    }

    public void setStrokeVertices(float[] vertices, int dashGap, int automaticPosition) {
        // The clone keeps later writes into the caller's array from changing the stored stroke
        // behind notifyUpdate's back.
        this.stroke = vertices.clone();
        this.dashGap = dashGap;
        this.automaticPosition = automaticPosition;
        notifyUpdate();
        // Only a client copy holds a stroke model, so the rebuild runs on the client side alone,
        // after the update is sent.
        if (level != null && level.isClientSide) RoadStrokeModels.refresh(this);
    }

    /**
     * Returns the stored array itself, not a copy; writing into it changes the stroke without
     * saving or syncing it.
     */
    public float[] getStrokeVertices() {
        return stroke;
    }

    public int getRoadDashGap() {
        return dashGap;
    }

    public int getAutomaticLinePosition() {
        return automaticPosition;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.putString("color", color.getSerializedName());
        tag.putString("marking_color", marking.getSerializedName());
        int[] bits = new int[stroke.length];
        // Each float is saved as its bit pattern, so a vertex such as 0.0625F reads back as
        // exactly 0.0625F.
        for (int i = 0; i < bits.length; i++) bits[i] = Float.floatToIntBits(stroke[i]);
        tag.putIntArray("stroke", bits);
        tag.putInt("dash_gap", dashGap);
        tag.putInt("line_position", automaticPosition);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        color = PaintColor.byName(tag.getString("color"));
        marking = PaintColor.byName(tag.getString("marking_color"));
        int[] bits = tag.getIntArray("stroke");
        stroke = new float[bits.length];
        for (int i = 0; i < bits.length; i++) stroke[i] = Float.intBitsToFloat(bits[i]);
        dashGap = tag.getInt("dash_gap") == 4 ? 4 : 2;
        // Data saved before the position was stored: a stroke is legacy, no stroke is manual.
        automaticPosition = tag.contains("line_position") ? tag.getInt("line_position") : stroke.length > 0 ? -2 : -1;
        if (level != null && level.isClientSide) {
            RoadStrokeModels.refresh(this);
            // Asks the client to redraw this block with the newly loaded paint; the block state is
            // passed unchanged as both old and new.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 8);
        }
    }
}
