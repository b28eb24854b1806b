// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** Volume, pitch and the place sound ("block.<name>.place"). */
public class SoundType {
    public static final SoundType STONE = of("stone", 1.0F, 1.0F);
    public static final SoundType METAL = of("metal", 1.0F, 1.5F);

    public final float volume;
    public final float pitch;
    private final SoundEvent placeSound;

    private SoundType(float volume, float pitch, SoundEvent placeSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.placeSound = placeSound;
    }

    private static SoundType of(String name, float volume, float pitch) {
        return new SoundType(volume, pitch, SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + name + ".place")));
    }

    public SoundEvent getPlaceSound() { return placeSound; }
}
