// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.world.phys.shapes;

import java.util.LinkedHashSet;
import java.util.List;
import net.minecraft.world.phys.AABB;

// A shape kept as its list of boxes in block units.
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<AABB> toAabbs() { return boxes; }
    public boolean isEmpty() { return boxes.isEmpty(); }

    // Only drops repeated boxes; nothing is merged.
    public VoxelShape optimize() { return new VoxelShape(List.copyOf(new LinkedHashSet<>(boxes))); }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
