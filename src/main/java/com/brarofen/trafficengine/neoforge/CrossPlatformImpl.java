/*
 * Registers the common config spec with NeoForge through the mod's stored container, using the
 * file name trafficengine-common.toml.
 */
package com.brarofen.trafficengine.neoforge;

import com.brarofen.trafficengine.config.ModCommonConfig;

import net.neoforged.fml.config.ModConfig;

public final class CrossPlatformImpl
{
    public static void registerConfig()
    {
        TrafficEngineNeoForge.container.registerConfig(ModConfig.Type.COMMON, ModCommonConfig.SPEC, "trafficengine-common.toml");
    }
}
