/*
 * Names the one direction packets take, client to server, with a static accessor.
 */
package com.brarofen.trafficengine.network;

public enum NetworkDirection {
    TO_SERVER;

    public static NetworkDirection toServer() {
        return TO_SERVER;
    }
}
