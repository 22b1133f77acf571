// Stand-in for Minecraft 26.1: net.minecraft.world.inventory.InventoryMenu, only what Golem Core uses.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The player's own menu: one slot per inventory slot, in inventory order. */
public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(null, 0);
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            addSlot(new Slot(inventory, i, 0, 0));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
