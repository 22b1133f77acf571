/*
 * After a chunk's setBlockState returns, reports the previous and current state at that position
 * to BlockChanges.committed. Only server levels are reported, and nothing is reported while no
 * handlers are registered.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.BlockChanges;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelChunk.class)
public abstract class MixinLevelChunkBlockChanges {
    @Inject(method = "setBlockState", at = @At("RETURN"))
    private void golem$blockChanged(
            BlockPos pos,
            BlockState state,
            int flags,
            CallbackInfoReturnable<BlockState> callback) {
        // setBlockState returns the previous state, or null when nothing was stored, so null means
        // there is no change to report.
        BlockState before = callback.getReturnValue();
        if (before == null || BlockChanges.HANDLERS.isEmpty()) {
            return;
        }
        LevelChunk chunk = (LevelChunk) (Object) this;
        // Client chunks fail this test and are skipped; the pattern also binds the ServerLevel for
        // the call.
        if (chunk.getLevel() instanceof ServerLevel level) {
            // The new state is read back from the chunk, not taken from the argument, so it
            // reflects what was actually stored.
            BlockChanges.committed(level, pos, before, chunk.getBlockState(pos));
        }
    }
}
