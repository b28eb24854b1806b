package com.brarofen.trafficengine.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** The common config (trafficengine-common.toml); no setting reads it yet. */
public final class ModCommonConfig {
    public static final ModConfigSpec SPEC = new ModConfigSpec.Builder().build();

    private ModCommonConfig() {
    }
}
