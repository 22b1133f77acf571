package dev.golem.core.autocraft;

import net.minecraft.world.item.ItemStack;

/**
 * One automation-driven crafting machine. It does not know what it looks like; it only accepts
 * plans and names itself.
 */
public interface CraftingMachine {

  /** True while the machine can accept a new job. */
  boolean acceptsPlans();

  /** Hand over one job. Returns whether it was taken. */
  boolean push(CraftingPlan plan);

  /** The icon that stands for the machine. */
  ItemStack icon();
}
