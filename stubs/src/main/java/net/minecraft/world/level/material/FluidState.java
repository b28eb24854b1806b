// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;
    private final boolean source;

    FluidState(Fluid type, boolean source) {
        this.type = type;
        this.source = source;
    }

    public Fluid getType() { return type; }

    public boolean isEmpty() { return type == Fluids.EMPTY; }

    public boolean is(Fluid fluid) { return type == fluid; }

    /** The block this fluid stands for on its own: water for a water source, else air. */
    public BlockState createLegacyBlock() {
        return type == Fluids.WATER && source ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }
}
