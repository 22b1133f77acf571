package dev.golem.core.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Resolves the item store a block exposes on a given side. */
@FunctionalInterface
public interface ItemStorePorts {

    /** The store the block at {@code pos} exposes on {@code face}, or {@code null} for none. */
    @Nullable ItemStore at(
            ServerLevel level,
            BlockPos pos,
            BlockState state,
            @Nullable BlockEntity blockEntity,
            @Nullable Direction face);
}
