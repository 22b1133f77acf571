// Stand-in for Minecraft 26.1: net.minecraft.world.entity.player.Inventory, only what Golem Core uses.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** The player's 41 slots: hotbar 0-8, main 9-35, armour 36-39, off hand 40. */
public class Inventory implements Container {
    private static final int SIZE = 41;

    public final Player player;
    private final ItemStack[] items = new ItemStack[SIZE];
    private int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /** Hotbar and main slots, 0-35, as a live view. */
    public NonNullList<ItemStack> getNonEquipmentItems() {
        return new NonNullList<>(Arrays.asList(items).subList(0, 36)) {
        };
    }

    /**
     * Does nothing here; Minecraft counts each change.
     */
    public void setChanged() {
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int selected) {
        // No hotbar check here; Minecraft rejects slots outside 0-8.
        this.selected = selected;
    }
}
