// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    private final FluidState source = new FluidState(this, true);

    protected FlowingFluid(int tickDelay) { super(tickDelay); }

    public FluidState getSource(boolean falling) { return source; }
}
