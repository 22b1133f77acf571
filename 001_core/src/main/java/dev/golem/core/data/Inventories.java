package dev.golem.core.data;

import dev.golem.core.world.Compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Saving and restoring inventories on the {@link DataOut}/{@link DataIn}
 * layer: {@link Inventories#save}/{@link Inventories#load} for a
 * vanilla-style {@code NonNullList<ItemStack>}, and
 * {@link Inventories#snapshot}/{@link Inventories#restore} for a checked
 * round trip of a player's whole inventory.
 *
 * <pre>{@code
 *   Inventories.save(out, stacks, true);
 *
 *   PlayerSnapshot snapshot = Inventories.snapshot(player);
 *   boolean intact = Inventories.restore(player, snapshot);   // false = mismatch detected
 * }</pre>
 */
public final class Inventories {

    private Inventories() {
    }

    /**
     * Saves {@code stacks} vanilla-style:
     * {@link ContainerHelper#saveAllItems} on the unwrapped scope. On a
     * {@link MemoryData} the list is stored whole ({@code alwaysWrite} =
     * false drops an all-empty list).
     */
    public static void save(final DataOut out,
                            final NonNullList<ItemStack> stacks, final boolean alwaysWrite) {
        // Must come before unwrap, which casts to ValueDataOut and throws for a MemoryData role or
        // any other DataOut.
        if (out instanceof MemoryData.Access access) {
            access.data().saveItems(stacks, alwaysWrite);
            return;
        }

        ContainerHelper.saveAllItems(unwrap(out), stacks, alwaysWrite);
    }

    /**
     * Loads saved items into {@code into} in place:
     * {@link ContainerHelper#loadAllItems} on the unwrapped scope, or copies of
     * the stored stacks on a {@link MemoryData}.
     */
    public static void load(final DataIn in,
                            final NonNullList<ItemStack> into) {
        // Same order as save, because unwrap handles only ValueDataIn.
        if (in instanceof MemoryData.Access access) {
            access.data().loadItems(into);
            return;
        }

        ContainerHelper.loadAllItems(unwrap(in), into);
    }

    // --- Whole-inventory snapshots ---

    /** The inventory's non-equipment slots. */
    public static NonNullList<ItemStack> main(final Inventory inventory) {
        return inventory.getNonEquipmentItems();
    }

    /** Deep copy of a player's whole inventory: every slot plus the selected slot. */
    public record PlayerSnapshot(List<ItemStack> slots, int selectedSlot) {
    }

    /** Snapshots every slot of {@code player}'s inventory. Deep copies, so later
     *  mutation of the live stacks cannot alter the snapshot. */
    public static PlayerSnapshot snapshot(final Player player) {
        Inventory inventory = player.getInventory();
        List<ItemStack> slots = new ArrayList<>(inventory.getContainerSize());
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            // Copied so later changes to the live stacks cannot alter the snapshot.
            slots.add(inventory.getItem(slot).copy());
        }

        return new PlayerSnapshot(List.copyOf(slots), Compat.selectedSlot(player));
    }

    /**
     * Writes {@code snapshot} back into {@code player}'s inventory and reports
     * whether it took. Returns {@code false} when the slot counts differ, when
     * any slot holds something different from the snapshot after the write,
     * or when the selected slot did not stick.
     */
    public static boolean restore(final Player player, final PlayerSnapshot snapshot) {
        Inventory inventory = player.getInventory();
        // Checked before any write, so a size mismatch leaves the inventory untouched.
        if (inventory.getContainerSize() != snapshot.slots().size()) {
            return false;
        }

        for (int slot = 0; slot < snapshot.slots().size(); slot++) {
            // Copied again so the inventory never shares stacks with the snapshot, which can then
            // be restored again.
            inventory.setItem(slot, snapshot.slots().get(slot).copy());
        }
        Compat.setSelectedSlot(player, snapshot.selectedSlot());
        inventory.setChanged();

        // Verify no slot still holds data different from the snapshot — catches
        // duplicating or data-dropping operations.
        for (int slot = 0; slot < snapshot.slots().size(); slot++) {
            // matches compares item, count and components, so stacks that look alike but carry
            // different data fail.
            if (!ItemStack.matches(snapshot.slots().get(slot), inventory.getItem(slot))) {
                return false;
            }
        }

        // Returns false if the selected slot was not applied, even when every slot matched.
        return Compat.selectedSlot(player) == snapshot.selectedSlot();
    }

    private static ValueOutput unwrap(final DataOut out) {
        return ((ValueDataOut) out).delegate();
    }

    private static ValueInput unwrap(final DataIn in) {
        return ((ValueDataIn) in).delegate();
    }
}
