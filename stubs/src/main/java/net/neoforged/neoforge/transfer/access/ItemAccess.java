// Stand-in for NeoForge: net.neoforged.neoforge.transfer.access.ItemAccess, only what Golem Core uses.
package net.neoforged.neoforge.transfer.access;

import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** Where an item sits, so its handler can swap it for another item. */
public interface ItemAccess {
    ItemResource getResource();

    int getAmount();

    int insert(ItemResource resource, int amount, TransactionContext transaction);

    int extract(ItemResource resource, int amount, TransactionContext transaction);

    /** Takes {@code amount} of the current item and puts as many of {@code resource} in its place. */
    default int exchange(ItemResource resource, int amount, TransactionContext transaction) {
        ItemResource current = getResource();
        if (extract(current, amount, transaction) != amount) return 0;
        return insert(resource, amount, transaction) == amount ? amount : 0;
    }

    /** The item in one slot of a handler. */
    static ItemAccess forHandlerIndex(ResourceHandler<ItemResource> handler, int index) {
        return new ItemAccess() {
            @Override
            public ItemResource getResource() {
                return handler.getResource(index);
            }

            @Override
            public int getAmount() {
                return (int) handler.getAmountAsLong(index);
            }

            @Override
            public int insert(ItemResource resource, int amount, TransactionContext transaction) {
                return handler.insert(index, resource, amount, transaction);
            }

            @Override
            public int extract(ItemResource resource, int amount, TransactionContext transaction) {
                return handler.extract(index, resource, amount, transaction);
            }
        };
    }
}
