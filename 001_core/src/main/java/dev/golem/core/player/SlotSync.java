package dev.golem.core.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Helpers that make a menu resend slots to the client on its next broadcast.
 */
public final class SlotSync {
    /** Whether slot echoes are currently suppressed; set and read by callers of this class. */
    public static boolean echoSuppressed;

    private SlotSync() {
    }

    public static void forget(AbstractContainerMenu menu, int slot) {
        // Out-of-range slots are ignored.
        if (slot < 0 || slot >= menu.slots.size()) return;

        // Record a remote value that differs from the current stack so the slot is resent.
        ItemStack current = menu.getSlot(slot).getItem();
        // A barrier for an empty slot and empty for a filled one always differs from the current
        // stack, so the next broadcast resends it.
        menu.setRemoteSlot(
                slot,
                current.isEmpty() ? new ItemStack(Items.BARRIER) : ItemStack.EMPTY
        );
    }

    public static void forgetSelected(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        int selected = inventory.getSelectedSlot();

        AbstractContainerMenu menu = player.containerMenu;
        // Does nothing when the selected hotbar slot is not part of the open menu.
        menu.findSlot(inventory, selected).ifPresent(slot -> forget(menu, slot));
    }
}
