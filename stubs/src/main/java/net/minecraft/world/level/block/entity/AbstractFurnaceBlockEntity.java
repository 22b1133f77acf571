// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity, only what Golem Core uses.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A furnace-like block entity that burns fuel. */
public abstract class AbstractFurnaceBlockEntity extends BlockEntity {
    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** How long the fuel burns, in ticks, as the server tick asks when it lights the next fuel. */
    protected int getBurnDuration(FuelValues fuelValues, ItemStack stack) {
        return fuelValues.burnDuration(stack);
    }
}
