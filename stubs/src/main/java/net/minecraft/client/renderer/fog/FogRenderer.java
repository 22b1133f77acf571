// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.fog.FogRenderer, only what Golem Core uses.
package net.minecraft.client.renderer.fog;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;

/** Builds the frame's fog. */
public class FogRenderer {
    public FogData setupFog(Camera camera, int viewDistance, DeltaTracker deltaTracker, float darkenWorldAmount,
            ClientLevel level) {
        return new FogData();
    }
}
