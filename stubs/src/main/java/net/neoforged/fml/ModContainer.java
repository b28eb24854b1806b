// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run here.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

// Built by the host; registerConfig only records the configs (nothing is written to disk).
public class ModContainer {
    public final List<ModConfig> configs = new ArrayList<>();

    public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }
}
