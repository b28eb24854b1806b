// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The client side: holds the copy the server level sends it; runs no block callbacks. */
public class ClientLevel extends Level {
    public ClientLevel() { this(OVERWORLD); }

    public ClientLevel(ResourceKey<Level> dimension) { super(true, dimension); }

    /** Stand-in: one client tick (time, block entity tickers). */
    public void tick() {
        advanceTime();
        tickBlockEntities();
    }
}
