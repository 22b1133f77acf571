// Stand-in for Minecraft 26.1: net.minecraft.client.gui.screens.inventory.CreativeInventoryListener, only what Golem Core uses.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/** Pushes creative-inventory slot changes to the server. */
public class CreativeInventoryListener {
    public void slotChanged(AbstractContainerMenu containerMenu, int dataSlotIndex, ItemStack itemStack) {
    }
}
