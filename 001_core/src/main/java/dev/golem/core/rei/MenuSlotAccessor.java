/*
 * Adapts one slot of an open container menu to REI's SlotAccessor by passing reads, writes,
 * partial removal and the pickup and place checks straight to the wrapped Slot. register adds it
 * to REI's slot-accessor registry with a serializer that stores only the slot's index under the
 * "Slot" key. On read it looks that index up in the given menu, so a saved accessor only resolves
 * correctly against a menu with the same slot list.
 */
package dev.golem.core.rei;

import dev.golem.core.Ids;

import me.shedaniel.rei.api.common.transfer.info.stack.SlotAccessor;
import me.shedaniel.rei.api.common.transfer.info.stack.SlotAccessorRegistry;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * {@code SlotAccessor} for a slot of the open container menu. The saved NBT
 * holds only the slot index.
 */
final class MenuSlotAccessor implements SlotAccessor {
    static final String ID = "menu_slot";

    /**
     * Every accessor method delegates to this slot, and save reads its index field.
     */
    private final Slot slot;

    MenuSlotAccessor(Slot slot) {
        this.slot = slot;
    }

    @Override
    public ItemStack getItemStack() {
        return this.slot.getItem();
    }

    @Override
    public void setItemStack(ItemStack stack) {
        this.slot.set(stack);
    }

    @Override
    public ItemStack takeStack(int amount) {
        return this.slot.remove(amount);
    }

    @Override
    public boolean allowModification(Player player) {
        return this.slot.mayPickup(player);
    }

    @Override
    public boolean canPlace(ItemStack stack) {
        return this.slot.mayPlace(stack);
    }

    /**
     * The predicate claims only MenuSlotAccessor instances, which is what lets save cast the
     * accessor it is handed.
     */
    static void register(SlotAccessorRegistry registry) {
        registry.register(Ids.of("golemcore", ID),
                accessor -> accessor instanceof MenuSlotAccessor,
                new SlotAccessorRegistry.Serializer() {
                    @Override
                    public SlotAccessor read(AbstractContainerMenu menu, Player player,
                                             CompoundTag tag) {
                        // A missing Slot key reads as -1 and fails the same range check as an
                        // out-of-bounds index. For example, Slot 12 read against a 10-slot menu
                        // throws.
                        int index = tag.getIntOr("Slot", -1);
                        if (index < 0 || index >= menu.slots.size()) {
                            throw new IllegalArgumentException("Slot index out of range: " + index);
                        }
                        return new MenuSlotAccessor(menu.getSlot(index));
                    }

                    @Override
                    public CompoundTag save(AbstractContainerMenu menu, Player player,
                                            SlotAccessor accessor) {
                        CompoundTag tag = new CompoundTag();
                        tag.putInt("Slot", ((MenuSlotAccessor) accessor).slot.index);
                        return tag;
                    }
                });
    }
}
