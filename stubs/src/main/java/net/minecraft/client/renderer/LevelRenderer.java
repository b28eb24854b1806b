// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public class LevelRenderer {
    /** Stand-in: each setBlocksDirty call as {minX, minY, minZ, maxX, maxY, maxZ}. */
    public final List<int[]> dirty = new ArrayList<>();

    public void setBlocksDirty(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        dirty.add(new int[]{minX, minY, minZ, maxX, maxY, maxZ});
    }
}
