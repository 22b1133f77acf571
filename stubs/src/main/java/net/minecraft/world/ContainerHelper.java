// Stand-in for Minecraft 26.1: net.minecraft.world.ContainerHelper, only what Golem Core uses.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Saves a container's non-empty stacks as an "Items" list of slot-numbered entries. */
public class ContainerHelper {
    private ContainerHelper() {
    }

    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items, boolean alsoWhenEmpty) {
        if (!alsoWhenEmpty && items.stream().allMatch(ItemStack::isEmpty)) {
            return;
        }
        // Each entry nests the stack under an "item" key in this stub, unlike the game, which
        // writes the stack's fields beside "Slot".
        ValueOutput.ValueOutputList list = output.childrenList("Items");
        for (int slot = 0; slot < items.size(); slot++) {
            if (!items.get(slot).isEmpty()) {
                ValueOutput entry = list.addChild();
                entry.putByte("Slot", (byte) slot);
                entry.store("item", ItemStack.OPTIONAL_CODEC, items.get(slot));
            }
        }
    }

    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        for (ValueInput entry : input.childrenListOrEmpty("Items")) {
            int slot = entry.getByteOr("Slot", (byte) 0) & 255;
            if (slot < items.size()) {
                items.set(slot, entry.read("item", ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY));
            }
        }
    }
}
