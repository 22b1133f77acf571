// Stand-in for Minecraft 26.1: net.minecraft.nbt.NbtUtils, only what Golem Core uses.
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class NbtUtils {
    /** The default state of the block the tag names; air for an unknown one. Properties are not read here. */
    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        Identifier id = Identifier.tryParse(tag.getStringOr("Name", ""));
        Block block = id != null && blocks instanceof Registry<Block> registry ? registry.getValue(id) : null;
        return block == null ? Blocks.AIR.defaultBlockState() : block.defaultBlockState();
    }
}
