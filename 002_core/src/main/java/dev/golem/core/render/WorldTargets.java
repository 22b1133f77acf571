package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.Minecraft;

import org.jspecify.annotations.Nullable;

/**
 * Read-only access to world-render targets: the translucent target, the item-entity target,
 * whether the fabulous target is in use, and the weather target.
 */
public final class WorldTargets {

    private WorldTargets() {
    }

    /**
     * Returns null in every case here, so callers must handle a missing target.
     */
    public static @Nullable RenderTarget translucent() {
        return null;
    }

    public static @Nullable RenderTarget itemEntity() {
        return null;
    }

    /** Whether the current frame composites into Minecraft's fabulous target. */
    public static boolean fabulous() {
        // Always false here.
        return false;
    }

    /** Precipitation's target: the main render target. */
    public static RenderTarget weather() {
        return Minecraft.getInstance().gameRenderer.mainRenderTarget();
    }
}
