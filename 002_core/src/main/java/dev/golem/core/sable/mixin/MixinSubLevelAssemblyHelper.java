/*
 * Mixin into Sable's SubLevelAssemblyHelper that sends its static block-moving calls through
 * SableMoves. Before assembleBlocks runs, its block set is swapped for SableMoves' result. Each
 * moveBlocks call gets SableMoves.begin with its level, transform and blocks before its body runs,
 * and SableMoves.end when it returns.
 */
package dev.golem.core.sable.mixin;

import dev.golem.core.sable.SableMoves;
import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks Sable's block mover: widens the assembled blocks to whole structures and brackets
 * each block move with begin/end calls.
 */
@Mixin(value = SubLevelAssemblyHelper.class, remap = false)
public abstract class MixinSubLevelAssemblyHelper {

    /** Hands assembly whole structures instead of the raw block set. */
    @ModifyVariable(method = "assembleBlocks", at = @At("HEAD"), argsOnly = true)
    private static Iterable<BlockPos> golem$wholeStructures(final Iterable<BlockPos> blocks, final ServerLevel level) {
        // At HEAD with argsOnly, the returned iterable replaces the blocks argument for the whole
        // body of assembleBlocks.
        return SableMoves.wholeStructures(level, blocks);
    }

    @Inject(method = "moveBlocks", at = @At("HEAD"))
    private static void golem$beginMove(final ServerLevel level,
                                        final SubLevelAssemblyHelper.AssemblyTransform transform,
                                        final Iterable<BlockPos> blocks, final CallbackInfo ci) {
        // Runs before any of moveBlocks, with its own arguments, so SableMoves has the transform
        // and block set before blocks are moved.
        SableMoves.begin(level, transform, blocks);
    }

    @Inject(method = "moveBlocks", at = @At("RETURN"))
    private static void golem$endMove(final ServerLevel level,
                                      final SubLevelAssemblyHelper.AssemblyTransform transform,
                                      final Iterable<BlockPos> blocks, final CallbackInfo ci) {
        // Fires at each normal return of moveBlocks; if moveBlocks throws, this does not run and
        // end is not called.
        SableMoves.end();
    }
}
