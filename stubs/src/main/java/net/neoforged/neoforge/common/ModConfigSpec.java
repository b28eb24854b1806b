// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run here.
package net.neoforged.neoforge.common;

import net.neoforged.fml.config.IConfigSpec;

// The mod's config defines no values yet, so the builder holds none.
public class ModConfigSpec implements IConfigSpec {
    public static class Builder {
        public ModConfigSpec build() { return new ModConfigSpec(); }
    }
}
