package dev.golem.core.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * The client's current view frustum for render-time culling.
 */
public final class Frustums {
    private Frustums(){}

    /**
     * @return the main camera's cull frustum, or {@code null} before the game renderer exists
     */
    public static @Nullable Frustum current(){
        final Minecraft minecraft = Minecraft.getInstance();
        // The game renderer is null early in startup.
        return minecraft.gameRenderer == null ? null : minecraft.gameRenderer.getMainCamera().getCullFrustum();
    }

    /**
     * @param box the bounds to test
     * @return {@code true} when {@code box} is inside the current frustum, or when there is no
     * frustum yet
     */
    public static boolean isVisible(AABB box){
        final Frustum frustum = current();
        // Without a frustum everything counts as visible, so callers draw rather than drop.
        return frustum == null || frustum.isVisible(box);
    }
}
