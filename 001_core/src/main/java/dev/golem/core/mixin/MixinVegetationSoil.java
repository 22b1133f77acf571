/*
 * Checks the block under a plant before vanilla's canSurvive runs; when that block is a
 * CompatBlock, its sustainsPlant verdict settles survival unless the verdict is PASS.
 */
package dev.golem.core.mixin;

import dev.golem.core.hook.Verdict;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets a {@link CompatBlock} soil block below a plant decide through
 * {@link CompatBlock#sustainsPlant} whether the plant survives; a PASS leaves vanilla's answer.
 */
@Mixin(VegetationBlock.class)
public class MixinVegetationSoil {

    @Inject(method = "canSurvive", at = @At("HEAD"), cancellable = true)
    private void golem$soil(BlockState state, LevelReader level, BlockPos pos,
            CallbackInfoReturnable<Boolean> cir) {
        BlockPos below = pos.below();
        BlockState soil = level.getBlockState(below);
        if (soil.getBlock() instanceof CompatBlock block) {
            Verdict verdict = block.sustainsPlant(level, below, soil, state);
            // ALLOW returns true and any other non-PASS verdict returns false, skipping vanilla's
            // check; soil that is not a CompatBlock leaves vanilla to decide.
            if (verdict != Verdict.PASS) {
                cir.setReturnValue(verdict == Verdict.ALLOW);
            }
        }
    }
}
