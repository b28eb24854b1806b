/*
 * Carries paint brush settings from client to server in a compound tag and stores them on the held
 * brush item. The constructor and read() both clamp or normalize the fields, so the handler gets
 * bounded values whichever side built the packet. handle() checks the sender and the item, copies
 * each setting into the brush's item data, clears the stored selection and marks the inventory
 * changed.
 */
package com.brarofen.trafficengine.network.packets.cts;

import com.brarofen.trafficengine.item.BrushItem;
import com.brarofen.trafficengine.item.RoadCurveGeometry;
import com.brarofen.trafficengine.item.RoadPaintPlan;
import com.brarofen.trafficengine.item.RoadPainting;
import com.brarofen.trafficengine.network.NetworkPacketContext;
import com.brarofen.trafficengine.network.NetworkPacketData;
import com.brarofen.trafficengine.network.PacketStatus;
import com.brarofen.trafficengine.util.ItemData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

//Client to Server Packet
public class PaintBrushPacket extends NetworkPacketData {
    private int pattern;
    private int lineStyle;
    private int width;
    private int dashGap;
    /**
     * Lateral line position, kept in 0..2 and then passed through RoadPaintPlan.normalizePosition
     * together with batch, width and path shape.
     */
    private int linePosition;
    private int areaStyle;
    private int areaShape;
    private int pathShape;
    private boolean batch;
    /**
     * Only this flag travels, not the hand enum; handle() turns it back into a hand to find the
     * brush.
     */
    private boolean offhand;

    public PaintBrushPacket(PacketStatus status) {
        super(status);
    }

    public PaintBrushPacket(int pattern, int lineStyle, boolean batch, int width, int dashGap, int linePosition,
                            int areaStyle, int areaShape, InteractionHand hand) {
        // Delegates with path shape 0, which still goes through RoadCurveGeometry.normalize like
        // any other value.
        this(pattern, lineStyle, batch, width, dashGap, linePosition, areaStyle, areaShape, 0, hand);
    }

    public PaintBrushPacket(int pattern, int lineStyle, boolean batch, int width, int dashGap, int linePosition,
                            int areaStyle, int areaShape, int pathShape, InteractionHand hand) {

        super(PacketStatus.OK);

        this.pattern = pattern;
        this.lineStyle = lineStyle;
        this.batch = batch;
        // Width and pathShape are set before the position call below, because normalizePosition
        // depends on both normalized values.
        this.width = RoadPaintPlan.normalizeWidth(width);
        this.offhand = hand == InteractionHand.OFF_HAND;
        this.dashGap = dashGap;
        // Clamped before normalizing, so -3 becomes 0 and 5 becomes 2.
        this.linePosition = Math.max(0, Math.min(2, linePosition));
        this.pathShape = RoadCurveGeometry.normalize(pathShape);
        this.linePosition = RoadPaintPlan.normalizePosition(batch, this.width, this.pathShape, this.linePosition);
        this.areaStyle = Math.max(0, Math.min(3, areaStyle));
        this.areaShape = Math.max(0, Math.min(2, areaShape));
    }


    @Override
    protected void write(CompoundTag compound) {
        // The pattern is stored under "Data" while the other fields use snake_case keys; read()
        // must use exactly these keys.
        compound.putInt("Data", pattern);
        compound.putInt("line_style", lineStyle);
        compound.putBoolean("batch", batch);
        compound.putInt("width", width);
        compound.putBoolean("offhand", offhand);
        compound.putInt("dash_gap", dashGap);
        compound.putInt("line_position", linePosition);
        compound.putInt("path_shape", pathShape);
        compound.putInt("area_style", areaStyle);
        compound.putInt("area_shape", areaShape);
    }

    @Override
    protected void read(CompoundTag compound) {
        pattern = compound.getInt("Data");
        // A packet without line_style reads as -1, which stays valid because handle() clamps the
        // style to -1..3.
        lineStyle = compound.contains("line_style") ? compound.getInt("line_style") : -1;
        batch = compound.getBoolean("batch");
        width = RoadPaintPlan.normalizeWidth(compound.getInt("width"));
        offhand = compound.getBoolean("offhand");
        // Any dash gap other than 4 collapses to 2, for example 3 becomes 2.
        dashGap = compound.getInt("dash_gap") == 4 ? 4 : 2;
        linePosition = Math.max(0, Math.min(2, compound.getInt("line_position")));
        pathShape = RoadCurveGeometry.normalize(compound.getInt("path_shape"));
        // Width was normalized above, as the constructor does, so the position matches it.
        linePosition = RoadPaintPlan.normalizePosition(batch, width, pathShape, linePosition);
        areaStyle = Math.max(0, Math.min(3, compound.getInt("area_style")));
        areaShape = Math.max(0, Math.min(2, compound.getInt("area_shape")));
    }

    public static void handle(PaintBrushPacket msg, NetworkPacketContext context) {
        // Only a server-side player sender is handled; anything else is ignored.
        if (!(context.getPlayer() instanceof ServerPlayer player)) return;
        // Patterns outside 0..317 are dropped before the item is touched.
        if (msg.pattern < 0 || msg.pattern >= 318) return;

        var brush = player.getItemInHand(msg.offhand ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        // If the hand named by the offhand flag does not hold a BrushItem, nothing is changed.
        if (!(brush.getItem() instanceof BrushItem)) return;

        var tag = ItemData.getOrCreate(brush);
        tag.putInt("pattern", msg.pattern);
        // Style is clamped to -1..3, so the -1 from a missing line_style is kept.
        tag.putInt(RoadPainting.STYLE,
                Math.max(-1, Math.min(3, msg.lineStyle)));
        tag.putBoolean(RoadPainting.BATCH, msg.batch);
        // Normalized again here, as the constructor and read() already do.
        tag.putInt(RoadPainting.WIDTH, RoadPaintPlan.normalizeWidth(msg.width));
        tag.putInt(RoadPainting.DASH_GAP, msg.dashGap == 4 ? 4 : 2);
        tag.putInt(RoadPainting.POSITION,
                RoadPaintPlan.normalizePosition(msg.batch, msg.width, msg.pathShape, msg.linePosition));
        tag.putInt(RoadPainting.PATH, msg.pathShape);
        tag.putInt(RoadPainting.AREA_STYLE, msg.areaStyle);
        tag.putInt(RoadPainting.AREA_SHAPE, msg.areaShape);
        RoadPainting.clearSelection(tag);
        // The tag is written back only after every key has been set and the selection cleared.
        ItemData.set(brush, tag);

        // Marks the inventory as changed so the edited stack counts as an inventory update.
        player.getInventory().setChanged();
    }

}
