/*
 * Starts a host and compares the container's whole config list with one expected entry, so any
 * extra or missing config fails.
 */
package com.brarofen.trafficengine.neoforge;

import static org.junit.jupiter.api.Assertions.*;

import com.brarofen.trafficengine.config.ModCommonConfig;
import host.ExampleHost;
import java.util.List;
import net.neoforged.fml.config.ModConfig;
import org.junit.jupiter.api.Test;

class StartTest {
    // Job: the common config is registered as trafficengine-common.toml at start.
    @Test
    void registersCommonConfig() {
        assertEquals(List.of(new ModConfig(ModConfig.Type.COMMON, ModCommonConfig.SPEC, "trafficengine-common.toml")),
                ExampleHost.start().container.configs);
    }
}
