// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.LevelRenderer, only what Golem Core uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import org.jspecify.annotations.Nullable;

/**
 * Draws the level. Only the fabulous graphics mode gives translucent and item-entity layers
 * their own targets, which the host sets here; without, both are null.
 */
public class LevelRenderer {
    public @Nullable RenderTarget translucentTarget;
    public @Nullable RenderTarget itemEntityTarget;

    /** Packed block and sky light at a position; the stand-in world is fully lit. */
    public static int getLightCoords(net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos) {
        return 0x00F000F0;
    }

    public @Nullable RenderTarget getTranslucentTarget() {
        return translucentTarget;
    }

    public @Nullable RenderTarget getItemEntityTarget() {
        return itemEntityTarget;
    }

    /** Queues a section for rebuild; the stand-in keeps the last one asked for. */
    public int @Nullable [] lastDirtySection;

    public void setSectionDirty(int sectionX, int sectionY, int sectionZ) {
        lastDirtySection = new int[] {sectionX, sectionY, sectionZ};
    }
}
