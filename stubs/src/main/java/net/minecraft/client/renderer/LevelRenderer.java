// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.LevelRenderer, only what Golem Core uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import org.jspecify.annotations.Nullable;

/**
 * Draws the level. Only the fabulous graphics mode gives translucent and item-entity layers
 * their own targets; the stand-in runs without, so both are null.
 */
public class LevelRenderer {
    public @Nullable RenderTarget getTranslucentTarget() {
        return null;
    }

    public @Nullable RenderTarget getItemEntityTarget() {
        return null;
    }
}
