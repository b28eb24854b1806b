// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/** The few vanilla blocks the host's world is made of. */
public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().replaceable().noCollission().noLootTable().air()));
    /**
     * Unlike Minecraft, stone here needs no correct tool for drops.
     */
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F)));
    /**
     * A plain block, not Minecraft's LiquidBlock; every state reports a water source.
     */
    public static final Block WATER = register("water", new Block(Properties.of().mapColor(MapColor.WATER).replaceable()
            .noCollission().strength(100.0F).noLootTable()) {
        @Override
        protected FluidState getFluidState(BlockState state) { return Fluids.WATER.getSource(false); }
    });

    private Blocks() {}

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }
}
