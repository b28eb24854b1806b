/*
 * Sends an undo request for the paint brush from client to server. Only the hand is sent, as an
 * off-hand flag. The server handler resolves that hand to a stack and passes it to RoadPaintUndo
 * when it is a BrushItem.
 */
package com.brarofen.trafficengine.network.packets.cts;

import com.brarofen.trafficengine.item.BrushItem;
import com.brarofen.trafficengine.item.RoadPaintUndo;
import com.brarofen.trafficengine.network.NetworkPacketContext;
import com.brarofen.trafficengine.network.NetworkPacketData;
import com.brarofen.trafficengine.network.PacketStatus;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

public class PaintBrushUndoPacket extends NetworkPacketData
{

    private boolean offhand;

    public PaintBrushUndoPacket(PacketStatus status)
    {
        super(status);
    }

    public PaintBrushUndoPacket(InteractionHand hand)
    {
        super(PacketStatus.OK);
        offhand = hand == InteractionHand.OFF_HAND;
    }

    @Override
    protected void write(CompoundTag compound)
    {
        compound.putBoolean("offhand", offhand);
    }

    @Override
    protected void read(CompoundTag compound)
    {
        offhand = compound.getBoolean("offhand");
    }

    public static void handle(PaintBrushUndoPacket msg, NetworkPacketContext context)
    {
        // Packets that do not come from a server player are ignored.
        if (!(context.getPlayer() instanceof ServerPlayer player))
        {
            return;
        }

        // The flag picks the off hand when true and the main hand otherwise. Any item other than a
        // BrushItem in that hand makes the request a no-op.
        var brush = player.getItemInHand(msg.offhand ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        if (brush.getItem() instanceof BrushItem)
        {
            RoadPaintUndo.undo(player, brush);
        }
    }

}
