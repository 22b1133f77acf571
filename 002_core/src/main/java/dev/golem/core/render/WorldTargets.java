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
     * The level renderer's; null without fabulous graphics, so callers must handle a missing target.
     */
    public static @Nullable RenderTarget translucent() {
        return Minecraft.getInstance().levelRenderer.getTranslucentTarget();
    }

    public static @Nullable RenderTarget itemEntity() {
        return Minecraft.getInstance().levelRenderer.getItemEntityTarget();
    }

    /** Whether the current frame composites into Minecraft's fabulous target. */
    public static boolean fabulous() {
        return Minecraft.useShaderTransparency();
    }

    /** Precipitation's target: the main render target. */
    public static RenderTarget weather() {
        return Minecraft.getInstance().gameRenderer.mainRenderTarget();
    }
}
