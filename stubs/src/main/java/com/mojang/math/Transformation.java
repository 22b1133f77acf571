// Stand-in for Minecraft 26.1: com.mojang.math.Transformation, only what Golem Core uses.
package com.mojang.math;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public final class Transformation {
    public static final Transformation IDENTITY = new Transformation(new Matrix4f());

    private final Matrix4fc matrix;

    public Transformation(Matrix4fc matrix) {
        this.matrix = new Matrix4f(matrix);
    }

    public Matrix4fc getMatrix() {
        return matrix;
    }
}
