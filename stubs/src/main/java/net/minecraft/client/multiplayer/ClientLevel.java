// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The client side: holds the copy the server level sends it; runs no block callbacks. */
public class ClientLevel extends Level {
    /** Stand-in hook for the renderer: told of every client block change (null = nobody). */
    public static Consumer<BlockPos> blockChangeListener;

    public ClientLevel() { this(OVERWORLD); }

    public ClientLevel(ResourceKey<Level> dimension) { super(true, dimension); }

    @Override
    protected void blockChanged(BlockPos pos) {
        if (blockChangeListener != null) blockChangeListener.accept(pos);
    }

    /** Stand-in: one client tick (time, block entity tickers). */
    public void tick() {
        advanceTime();
        tickBlockEntities();
    }
}
