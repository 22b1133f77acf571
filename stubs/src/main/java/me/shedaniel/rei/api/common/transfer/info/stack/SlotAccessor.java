// Stand-in for REI: me.shedaniel.rei.api.common.transfer.info.stack.SlotAccessor, only what Golem Core uses.
package me.shedaniel.rei.api.common.transfer.info.stack;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public interface SlotAccessor {
    ItemStack getItemStack();

    void setItemStack(ItemStack stack);

    ItemStack takeStack(int amount);

    default boolean allowModification(Player player) {
        return true;
    }

    default boolean canPlace(ItemStack stack) {
        return true;
    }

    /** An accessor over a menu slot. */
    static SlotAccessor fromSlot(Slot slot) {
        return new SlotAccessor() {
            @Override
            public ItemStack getItemStack() {
                return slot.getItem();
            }

            @Override
            public void setItemStack(ItemStack stack) {
                slot.set(stack);
            }

            @Override
            public ItemStack takeStack(int amount) {
                return slot.remove(amount);
            }
        };
    }
}
