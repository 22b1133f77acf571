// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.block.BlockAndTintGetter, only what Golem Core uses.
package net.minecraft.client.renderer.block;

import net.minecraft.world.level.BlockGetter;

/** The blocks, fluids, light and tints that block and fluid renderers read. */
public interface BlockAndTintGetter extends BlockGetter {
}
