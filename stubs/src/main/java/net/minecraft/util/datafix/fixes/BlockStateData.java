// Stand-in for Minecraft 26.1: net.minecraft.util.datafix.fixes.BlockStateData, only what Golem Core uses.
package net.minecraft.util.datafix.fixes;

import com.mojang.serialization.Dynamic;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/** The pre-flattening block table; the stand-in carries no entries, so every id reads as an empty state. */
public final class BlockStateData {
    private BlockStateData() {
    }

    public static Dynamic<?> getTag(int packedIdAndMeta) {
        return new Dynamic<Tag>(NbtOps.INSTANCE, new CompoundTag());
    }
}
