/*
 * Status value passed to NetworkPacketData's constructor; OK is its only constant.
 */
package com.brarofen.trafficengine.network;

public enum PacketStatus {
    OK
}
