// Stand-in for NeoForge: net.neoforged.neoforge.client.CustomCloudsRenderer, only what Golem Core uses.
package net.neoforged.neoforge.client;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4fc;

/** Draws a dimension's clouds; true replaces vanilla's clouds for the frame. */
public interface CustomCloudsRenderer {
    boolean renderClouds(LevelRenderState levelRenderState, Vec3 cameraPos, CloudStatus cloudStatus, int cloudColor,
            float cloudHeight, int cloudRange, Matrix4fc levelProjection);
}
