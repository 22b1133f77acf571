// Stand-in for NeoForge: net.neoforged.neoforge.fluids.capability.IFluidHandlerItem, only what Golem Core uses.
package net.neoforged.neoforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

/** A fluid handler on an item; the container is the item after the moves. */
public interface IFluidHandlerItem extends IFluidHandler {
    ItemStack getContainer();
}
