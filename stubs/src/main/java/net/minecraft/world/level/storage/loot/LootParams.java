// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;

/** No loot tables here: the builder only carries the level. */
public class LootParams {
    private LootParams() {}

    public static class Builder {
        private final ServerLevel level;

        public Builder(ServerLevel level) { this.level = level; }

        public ServerLevel getLevel() { return level; }
    }
}
