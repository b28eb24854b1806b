/*
 * Sends edited road information sign content from client to server and applies it to the sign's
 * block entity. Three text lines, arrow codes, route, theme, speed, an enabled flag and a design
 * travel through a compound tag. On the server, handle() configures the sign only after checking
 * the sender, the held wrench, the distance, chunk loading and interaction rights.
 */
package com.brarofen.trafficengine.network.packets.cts;

import com.brarofen.trafficengine.block.entity.RoadInformationSignBlockEntity;
import com.brarofen.trafficengine.data.RoadSignDesign;
import com.brarofen.trafficengine.network.NetworkPacketContext;
import com.brarofen.trafficengine.network.NetworkPacketData;
import com.brarofen.trafficengine.network.PacketStatus;
import com.brarofen.trafficengine.registry.ModItemTags;
import com.brarofen.trafficengine.util.NbtPositions;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public class RoadInformationSignPacket extends NetworkPacketData {
    private BlockPos pos;
    private String[] lines;
    private int[] arrows;
    private String route;
    private int theme;
    private int speed;
    private boolean enabled;
    private RoadSignDesign design;

    public RoadInformationSignPacket(PacketStatus status) {
        super(status);
    }

    public RoadInformationSignPacket(BlockPos pos, String[] lines, int[] arrows, String route, int theme, int speed,
                                     boolean enabled, RoadSignDesign design) {
        super(PacketStatus.OK);
        this.pos = pos;
        // The arrays are cloned, so changes the caller makes after building the packet do not
        // alter what gets sent.
        this.lines = lines.clone();
        this.arrows = arrows.clone();
        this.route = route;
        this.theme = theme;
        this.speed = speed;
        this.enabled = enabled;
        this.design = design;
    }

    @Override
    protected void write(CompoundTag compound) {
        NbtPositions.putNbtPos(compound, "pos", pos);
        // Exactly three lines are written, so the lines array must hold at least three entries.
        // Any extra entries are not sent.
        for (int i = 0; i < 3; i++) {
            compound.putString("line" + i, lines[i]);
        }
        compound.putIntArray("arrows", arrows);
        compound.putString("route", route);
        compound.putInt("theme", theme);
        compound.putInt("speed", speed);
        compound.putBoolean("enabled", enabled);
        // The design is nested as its own compound, and read() rebuilds it with
        // RoadSignDesign.load.
        compound.put("design", design.save());
    }

    @Override
    protected void read(CompoundTag compound) {
        pos = NbtPositions.getNbtBlockPos(compound, "pos");
        // A fresh three-slot array is created, so the receiver always gets three lines whatever
        // the sender's array held.
        lines = new String[3];
        for (int i = 0; i < 3; i++) {
            lines[i] = compound.getString("line" + i);
        }
        arrows = compound.getIntArray("arrows");
        route = compound.getString("route");
        theme = compound.getInt("theme");
        speed = compound.getInt("speed");
        enabled = compound.getBoolean("enabled");
        design = RoadSignDesign.load(compound.getCompound("design"));
    }

    public static void handle(RoadInformationSignPacket packet, NetworkPacketContext context) {
        if (!(context.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        // Any single failed check drops the packet. The player must not be a spectator and must
        // hold a wrench-tagged item in either hand. The squared distance to the block centre must
        // be at most 64, which means within 8 blocks: for a sign at (10,64,10), a player at
        // (18.5,64.5,10.5) is exactly 64 away and is accepted. The position must be loaded and
        // open to interaction.
        if (player.isSpectator()
                || (!player.getMainHandItem().is(ModItemTags.WRENCHES)
                && !player.getOffhandItem().is(ModItemTags.WRENCHES))
                || player.distanceToSqr(packet.pos.getX() + 0.5D, packet.pos.getY() + 0.5D, packet.pos.getZ() + 0.5D) > 64.0D
                || !player.level().isLoaded(packet.pos)
                || !player.level().mayInteract(player, packet.pos)) {
            return;
        }
        // The sign is configured only if the block entity at the position is a
        // RoadInformationSignBlockEntity; other blocks are left alone.
        if (player.level().getBlockEntity(packet.pos) instanceof RoadInformationSignBlockEntity sign) {
            sign.configure(packet.lines, packet.arrows, packet.route, packet.theme, packet.speed, packet.enabled,
                    packet.design);
        }
    }
}
