// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class Fluid {
    private final FluidState defaultState = new FluidState(this, false);
    private final int tickDelay;

    protected Fluid(int tickDelay) { this.tickDelay = tickDelay; }

    public FluidState defaultFluidState() { return defaultState; }

    public int getTickDelay(LevelReader level) { return tickDelay; }
}
