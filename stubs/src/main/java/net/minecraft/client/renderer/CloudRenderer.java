// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.CloudRenderer, only what Golem Core uses.
package net.minecraft.client.renderer;

import java.util.Optional;

import net.minecraft.client.CloudStatus;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.phys.Vec3;

/**
 * Draws the cloud layer from the clouds texture. The stand-in loads no texture and draws nothing;
 * it counts the frames it was asked to draw.
 */
public class CloudRenderer {
    private boolean loaded;
    private int framesDrawn;

    protected Optional<Object> prepare(ResourceManager manager, ProfilerFiller profiler) {
        return Optional.empty();
    }

    protected void apply(Optional<Object> texture, ResourceManager manager, ProfilerFiller profiler) {
        loaded = true;
    }

    public void render(int color, CloudStatus status, float height, int range, Vec3 cameraPosition, long gameTime,
            float partialTick) {
        if (status != CloudStatus.OFF) {
            framesDrawn++;
        }
    }

    public void endFrame() {
    }

    public boolean loaded() {
        return loaded;
    }

    public int framesDrawn() {
        return framesDrawn;
    }
}
