// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.state.BlockState, only what Golem Core uses.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;

public class BlockState {
    private final Block owner;

    public BlockState(Block owner) {
        this.owner = owner;
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean isAir() {
        return owner == Blocks.AIR;
    }

    public RenderShape getRenderShape() {
        return owner.getRenderShape(this);
    }

    @Override
    public String toString() {
        return "Block{" + owner + "}";
    }
}
