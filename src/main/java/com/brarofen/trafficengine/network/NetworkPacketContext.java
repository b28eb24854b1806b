package com.brarofen.trafficengine.network;

import net.minecraft.world.entity.player.Player;

/** The side a packet is handled on: the player who sent it to the server. */
public final class NetworkPacketContext {
    private final Player player;

    public NetworkPacketContext(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
