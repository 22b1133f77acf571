// Stand-in for REI: me.shedaniel.rei.api.client.registry.transfer.TransferHandlerRegistry, only what Golem Core uses.
package me.shedaniel.rei.api.client.registry.transfer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Keeps the transfer handlers in registration order. */
public class TransferHandlerRegistry implements Iterable<TransferHandler> {
    private static final TransferHandlerRegistry INSTANCE = new TransferHandlerRegistry();

    public final List<TransferHandler> handlers = new ArrayList<>();

    public static TransferHandlerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(TransferHandler handler) {
        handlers.add(handler);
    }

    @Override
    public Iterator<TransferHandler> iterator() {
        return handlers.iterator();
    }
}
