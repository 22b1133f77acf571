// Stand-in for NeoForge: net.neoforged.neoforge.transfer.item.VanillaContainerWrapper, only what Golem Core uses.
package net.neoforged.neoforge.transfer.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** A vanilla container's slots as a handler; changes land in the container at once and are put back on abort. */
public final class VanillaContainerWrapper extends SnapshotJournal<List<ItemStack>> implements ResourceHandler<ItemResource> {
    private final Container container;

    private VanillaContainerWrapper(Container container) {
        this.container = container;
    }

    public static ResourceHandler<ItemResource> of(Container container) {
        return new VanillaContainerWrapper(container);
    }

    @Override
    public int size() {
        return container.getContainerSize();
    }

    @Override
    public ItemResource getResource(int index) {
        return ItemResource.of(container.getItem(index));
    }

    @Override
    public long getAmountAsLong(int index) {
        return container.getItem(index).getCount();
    }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        // The capacity here is the item's own max stack size, or 64 for an empty resource, and
        // ignores the container's getMaxStackSize; NeoForge's wrapper also limits slots by the
        // container.
        return resource.isEmpty() ? 64 : resource.toStack(1).getMaxStackSize();
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        // Only the index is checked, and the resource is ignored; NeoForge's wrapper also asks the
        // container whether the item may be placed in that slot.
        return index >= 0 && index < size();
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        if (resource.isEmpty() || amount <= 0 || !isValid(index, resource)) return 0;
        ItemStack current = container.getItem(index);
        if (!current.isEmpty() && !resource.matches(current)) return 0;
        int held = current.getCount();
        int moved = (int) Math.min(amount, getCapacityAsLong(index, resource) - held);
        if (moved <= 0) return 0;
        updateSnapshots(transaction);
        container.setItem(index, resource.toStack(held + moved));
        return moved;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        if (resource.isEmpty() || amount <= 0 || !isValid(index, resource)) return 0;
        ItemStack current = container.getItem(index);
        if (current.isEmpty() || !resource.matches(current)) return 0;
        int moved = Math.min(amount, current.getCount());
        updateSnapshots(transaction);
        container.setItem(index, moved == current.getCount() ? ItemStack.EMPTY : resource.toStack(current.getCount() - moved));
        return moved;
    }

    @Override
    protected List<ItemStack> createSnapshot() {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) {
            stacks.add(container.getItem(i).copy());
        }
        return stacks;
    }

    @Override
    protected void revertToSnapshot(List<ItemStack> snapshot) {
        for (int i = 0; i < snapshot.size(); i++) {
            container.setItem(i, snapshot.get(i));
        }
    }
}
