/*
 * Opens a FallingBlockEntity's private block state to writes and its cancel-drop flag to reads
 * through FallingBlockState, with no further logic.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.FallingBlockState;

import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Exposes a falling block's block state for writing and its cancel-drop flag
 * for reading.
 */
@Mixin(FallingBlockEntity.class)
public abstract class MixinFallingBlockState implements FallingBlockState {

    @Shadow
    private BlockState blockState;
    @Shadow
    private boolean cancelDrop;

    @Override
    public void golem$setBlockState(BlockState state) {
        // Replaces the state the entity carries as it falls; the value is stored as given, with no
        // null check.
        this.blockState = state;
    }

    @Override
    public boolean golem$cancelDrop() {
        return this.cancelDrop;
    }
}
