// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(-1, Axis.Y, 0, -1, 0), UP(-1, Axis.Y, 0, 1, 0), NORTH(2, Axis.Z, 0, 0, -1), SOUTH(0, Axis.Z, 0, 0, 1),
    WEST(1, Axis.X, -1, 0, 0), EAST(3, Axis.X, 1, 0, 0);

    private final int data2d, stepX, stepY, stepZ;
    private final Axis axis;

    Direction(int data2d, Axis axis, int stepX, int stepY, int stepZ) {
        this.data2d = data2d;
        this.axis = axis;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public int get2DDataValue() { return data2d; }
    /**
     * For a negative value this takes the floor modulus (-1 gives EAST), where Minecraft takes the
     * absolute remainder (-1 gives WEST).
     */
    public static Direction from2DDataValue(int v) { return List.of(SOUTH, WEST, NORTH, EAST).get(Math.floorMod(v, 4)); }
    public static Direction fromYRot(double yRot) { return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5)); }
    public float toYRot() { return (data2d & 3) * 90; }
    public Axis getAxis() { return axis; }
    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    /**
     * Minecraft throws for UP and DOWN; here both have 2D value -1, so they turn into SOUTH.
     */
    public Direction getClockWise() { return from2DDataValue(data2d + 1); }
    public String getName() { return getSerializedName(); }

    public static Direction byName(String name) {
        for (Direction d : values()) if (d.getName().equals(name)) return d;
        return null;
    }

    @Override
    public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }

    @Override
    public String toString() { return getSerializedName(); }

    // The direction whose normal has the largest dot product with (x, y, z); NORTH for a zero vector.
    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        double max = Float.MIN_VALUE;
        for (Direction d : values()) {
            double dot = x * d.stepX + y * d.stepY + z * d.stepZ;
            if (dot > max) {
                max = dot;
                best = d;
            }
        }
        return best;
    }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        public boolean isHorizontal() { return this != Y; }

        @Override
        public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL, VERTICAL;

        @Override
        public boolean test(Direction d) { return d != null && (d.axis == Axis.Y) == (this == VERTICAL); }

        @Override
        public Iterator<Direction> iterator() {
            return (this == VERTICAL ? List.of(UP, DOWN) : List.of(NORTH, EAST, SOUTH, WEST)).iterator();
        }
    }
}
