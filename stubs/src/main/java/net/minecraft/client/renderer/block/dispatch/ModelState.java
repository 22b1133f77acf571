// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.block.dispatch.ModelState, only what Golem Core uses.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.Transformation;

import net.minecraft.core.Direction;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/** How a model is turned when baked. */
public interface ModelState {
    Matrix4fc NO_TRANSFORM = new Matrix4f();

    default Transformation transformation() {
        return Transformation.IDENTITY;
    }

    default Matrix4fc faceTransformation(Direction face) {
        return NO_TRANSFORM;
    }
}
