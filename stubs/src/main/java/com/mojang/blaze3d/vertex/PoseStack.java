// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.add(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void pushPose() { stack.addLast(last().copy()); }
    public void popPose() { stack.removeLast(); }
    public Pose last() { return stack.getLast(); }
    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }
    public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }

    /**
     * A uniform scale still rescales the normal matrix here, while the game leaves it, only
     * flipping signs for negative factors.
     */
    public void scale(float x, float y, float z) {
        last().pose.scale(x, y, z);
        // Normals take the inverse scale, so they stay perpendicular to scaled surfaces.
        if (x != 0 && y != 0 && z != 0) last().normal.scale(1 / x, 1 / y, 1 / z);
    }

    public void mulPose(Quaternionf rotation) {
        last().pose.rotate(rotation);
        last().normal.rotate(rotation);
    }

    public record Pose(Matrix4f pose, Matrix3f normal) {
        public Pose copy() { return new Pose(new Matrix4f(pose), new Matrix3f(normal)); }
    }
}
