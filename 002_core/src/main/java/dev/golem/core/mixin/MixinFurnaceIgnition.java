package dev.golem.core.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.golem.core.world.Furnaces;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.FuelValues;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Lets {@link Furnaces} veto a fuel through the burn duration a furnace lights it with. */
@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class MixinFurnaceIgnition {
    @ModifyReturnValue(method = "getBurnDuration", at = @At("RETURN"))
    private int golem$ignition(int ticks, FuelValues fuelValues, ItemStack fuel) {
        // A denied fuel burns 0 ticks, so the furnace does not light it.
        BlockEntity furnace = (BlockEntity) (Object) this;
        return Furnaces.burnDuration(furnace.getLevel(), furnace.getBlockPos(), fuel, ticks);
    }
}
