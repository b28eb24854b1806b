// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Keeps every added particle in {@link #particles}. */
public class ParticleEngine {
    private final ClientLevel level;
    public final List<Particle> particles = new ArrayList<>();

    public ParticleEngine(ClientLevel level) {
        this.level = level;
    }

    public void add(Particle particle) {
        particles.add(particle);
    }

    /** Break particles on a grid inside each box of the state's shape, about four per block along each side. */
    public void destroy(BlockPos pos, BlockState state) {
        if (state.isAir()) return;
        VoxelShape shape = state.getShape(level, pos);
        for (AABB box : shape.toAabbs()) {
            double sx = box.maxX - box.minX, sy = box.maxY - box.minY, sz = box.maxZ - box.minZ;
            int nx = Math.max(2, (int) Math.ceil(sx * 4)), ny = Math.max(2, (int) Math.ceil(sy * 4)), nz = Math.max(2, (int) Math.ceil(sz * 4));
            for (int i = 0; i < nx; i++)
                for (int j = 0; j < ny; j++)
                    for (int k = 0; k < nz; k++)
                        add(new Particle(level, pos.getX() + box.minX + sx * (i + 0.5) / nx,
                                pos.getY() + box.minY + sy * (j + 0.5) / ny, pos.getZ() + box.minZ + sz * (k + 0.5) / nz));
        }
    }
}
