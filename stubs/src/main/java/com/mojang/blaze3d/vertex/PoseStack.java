// Stand-in for Mojang's PoseStack: a stack of 2D translate-and-scale transforms (z is ignored).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /** scaleX, scaleY, translateX, translateY */
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[] {1, 1, 0, 0});
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(float x, float y, float z) {
        float[] p = poses.peek();
        p[2] += p[0] * x;
        p[3] += p[1] * y;
    }

    public void scale(float x, float y, float z) {
        float[] p = poses.peek();
        p[0] *= x;
        p[1] *= y;
    }

    /** Where (x, y) lands on the screen under the current pose. */
    public float[] transform(float x, float y) {
        float[] p = poses.peek();
        return new float[] {p[2] + p[0] * x, p[3] + p[1] * y};
    }
}
