// Stand-in for Minecraft 26.1: net.minecraft.client.color.block.BlockColors, only what Golem Core uses.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;

/** The tint sources of blocks, by block. */
public class BlockColors {
    private final Map<Block, List<BlockTintSource>> sources = new HashMap<>();

    public void register(List<BlockTintSource> tintSources, Block... blocks) {
        for (Block block : blocks) {
            sources.put(block, List.copyOf(tintSources));
        }
    }

    public List<BlockTintSource> getTintSources(Block block) {
        return sources.getOrDefault(block, List.of());
    }
}
