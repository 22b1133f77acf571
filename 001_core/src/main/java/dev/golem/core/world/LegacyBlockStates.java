/*
 * Turns a pre-flattening numeric block id and metadata into a current block state. upgrade checks
 * the ranges and calls upgradeExact. That method packs the pair, takes vanilla's flattened tag for
 * it, runs the tag through the data fixer up to the running game's data version, and reads the
 * result against the block registry. A failed exact lookup is retried with metadata zero, and
 * anything still unresolved becomes air.
 */
package dev.golem.core.world;

import com.mojang.serialization.Dynamic;

import dev.golem.core.data.Tags;

import net.minecraft.SharedConstants;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.util.datafix.DataFixers;
import net.minecraft.util.datafix.fixes.BlockStateData;
import net.minecraft.util.datafix.fixes.References;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Upgrades pre-flattening {@code (id, metadata)} block states through vanilla's data fixer.
 */
public final class LegacyBlockStates {

    /** The data version the flattened block state tables are read at. */
    private static final int FLATTENED_VERSION = 1450;

    private LegacyBlockStates() {}

    /**
     * The block state a legacy {@code (id, meta)} decodes to, retrying with meta zero, and
     * falling back to air.
     */
    public static BlockState upgrade(int id, int meta) {
        // Ids outside 0–255 and metadata outside 0–15 cannot fit the packed key, so they go
        // straight to air.
        if (id < 0 || id > 255 || meta < 0 || meta > 15) {
            return Blocks.AIR.defaultBlockState();
        }
        BlockState state = upgradeExact(id, meta);
        // An unresolved metadata variant falls back to the block's base variant, so (id, 7) is
        // retried as (id, 0).
        if (state == null && meta != 0) {
            state = upgradeExact(id, 0);
        }
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    private static BlockState upgradeExact(int id, int meta) {
        // Packs the pair as id * 16 + meta, so id 1 with meta 2 gives key 18.
        Dynamic<?> flattened = BlockStateData.getTag(id << 4 | meta);
        Tag tag = fix(flattened).convert(NbtOps.INSTANCE).getValue();
        if (!(tag instanceof CompoundTag compound)) {
            return null;
        }
        String name = Tags.getStringOr(compound, "Name", "");
        // A name that is not a namespaced id yields null, which lets upgrade retry or fall back to
        // air.
        if (!name.matches("[a-z0-9_.-]+:[a-z0-9/._-]+")) {
            return null;
        }
        return read(compound);
    }

    private static <T> Dynamic<T> fix(Dynamic<T> input) {
        return DataFixers.getDataFixer().update(
                References.BLOCK_STATE, input, FLATTENED_VERSION, currentVersion());
    }

    private static int currentVersion() {
        return SharedConstants.getCurrentVersion().dataVersion().version();
    }

    private static BlockState read(CompoundTag tag) {
        return NbtUtils.readBlockState(BuiltInRegistries.BLOCK, tag);
    }
}
