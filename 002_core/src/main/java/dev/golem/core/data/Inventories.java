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

/** Inventory save/load: vanilla {@link ContainerHelper} for value-backed data, the in-memory store otherwise. */
public final class Inventories {
    private Inventories() {}

    /** Saves {@code items} under "Items" (empty only when {@code alsoWhenEmpty}). */
    public static void save(DataOut out, NonNullList<ItemStack> items, boolean alsoWhenEmpty) {
        // A memory-backed writer goes to the store directly. Any other DataOut is cast to
        // ValueDataOut in unwrap and throws ClassCastException if it is neither.
        if (out instanceof MemoryData.Access access) {
            access.data().saveItems(items, alsoWhenEmpty);
        } else {
            // With alsoWhenEmpty false and every slot empty, nothing is written under "Items".
            ContainerHelper.saveAllItems(unwrap(out), items, alsoWhenEmpty);
        }
    }

    /** Loads "Items" into {@code items} (which must already be sized). */
    public static void load(DataIn in, NonNullList<ItemStack> items) {
        // As in save: any DataIn other than the memory reader must be a ValueDataIn, or unwrap's
        // cast throws.
        if (in instanceof MemoryData.Access access) {
            access.data().loadItems(items);
        } else {
            ContainerHelper.loadAllItems(unwrap(in), items);
        }
    }

    /** The player's main storage, without worn equipment. */
    public static NonNullList<ItemStack> main(Inventory inventory) {
        return inventory.getNonEquipmentItems();
    }

    /** A full player-inventory checkpoint: every slot plus the hotbar selection. */
    public record PlayerSnapshot(List<ItemStack> slots, int selectedSlot) {}

    /** Captures the whole inventory (deep copies, so later mutation can't corrupt the snapshot). */
    public static PlayerSnapshot snapshot(Player player) {
        Inventory inv = player.getInventory();
        List<ItemStack> slots = new ArrayList<>(inv.getContainerSize());
        for (int i = 0; i < inv.getContainerSize(); i++) slots.add(inv.getItem(i).copy());
        return new PlayerSnapshot(List.copyOf(slots), Compat.selectedSlot(player));
    }

    /**
     * Restores the inventory to {@code snap} and reports whether it now matches it.
     * False immediately when the slot count no longer lines up.
     */
    public static boolean restore(Player player, PlayerSnapshot snap) {
        Inventory inv = player.getInventory();
        // A different slot count means snapshot indexes no longer map to the same slots, so
        // nothing is written.
        if (inv.getContainerSize() != snap.slots().size()) return false;
        // Copies again so the snapshot stays reusable across several restores.
        for (int i = 0; i < snap.slots().size(); i++) inv.setItem(i, snap.slots().get(i).copy());
        Compat.setSelectedSlot(player, snap.selectedSlot());
        // Runs before the check, so the inventory is marked changed even when the result is false.
        inv.setChanged();
        // Reads each slot back, so the result reports what the inventory holds rather than what
        // was passed to setItem.
        for (int i = 0; i < snap.slots().size(); i++) {
            if (!ItemStack.matches(snap.slots().get(i), inv.getItem(i))) return false;
        }
        return Compat.selectedSlot(player) == snap.selectedSlot();
    }

    private static ValueOutput unwrap(DataOut out) {
        // The cast holds only for ValueDataOut; save and load route memory-backed data away from
        // here.
        return ((ValueDataOut) out).delegate();
    }

    private static ValueInput unwrap(DataIn in) {
        return ((ValueDataIn) in).delegate();
    }
}
