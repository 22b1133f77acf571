package dev.golem.core.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.golem.core.world.Evaporation;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Lets {@link Evaporation} decide whether water placed from a bucket or container evaporates. */
@Mixin(FluidType.class)
public abstract class MixinWaterEvaporation {
    @ModifyReturnValue(method = "isVaporizedOnPlacement", at = @At("RETURN"))
    private boolean golem$evaporates(boolean vanilla, Level level, BlockPos pos, FluidStack stack) {
        // Only water is asked about; other fluids keep the game's answer.
        return stack.is(FluidTags.WATER) ? Evaporation.water(level, pos, vanilla) : vanilla;
    }
}
