// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.util;

public interface RandomSource {
    int nextInt(int bound);

    static RandomSource create() { return create(System.nanoTime()); }

    static RandomSource create(long seed) { return new java.util.Random(seed)::nextInt; }
}
