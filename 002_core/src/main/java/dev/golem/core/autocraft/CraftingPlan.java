package dev.golem.core.autocraft;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * One crafting job: the items and fluids it needs, and its primary item or fluid.
 */
public record CraftingPlan(
    List<ItemStack> items,
    List<FluidAmount> fluids,
    @Nullable ItemStack primaryItem,
    @Nullable Fluid primaryFluid) {

  /** A fluid requirement in millibuckets. */
  public record FluidAmount(Fluid fluid, int mB) {}
}
