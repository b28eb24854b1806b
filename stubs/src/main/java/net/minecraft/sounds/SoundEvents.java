// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Only four of the game's sound events are declared here.
 */
public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent IRON_TRAPDOOR_OPEN = of("block.iron_trapdoor.open");
    public static final SoundEvent IRON_TRAPDOOR_CLOSE = of("block.iron_trapdoor.close");
    public static final SoundEvent METAL_PLACE = of("block.metal.place");
    public static final SoundEvent SLIME_BLOCK_PLACE = of("block.slime_block.place");

    private static SoundEvent of(String id) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(id));
    }
}
