// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.block.model.BlockDisplayContext, only what Golem Core uses.
package net.minecraft.client.renderer.block.model;

/** Where a block model is shown; a fresh context per caller. */
public final class BlockDisplayContext {
    private BlockDisplayContext() {
    }

    public static BlockDisplayContext create() {
        return new BlockDisplayContext();
    }
}
