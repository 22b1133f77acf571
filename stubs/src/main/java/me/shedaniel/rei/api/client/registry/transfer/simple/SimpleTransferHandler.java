// Stand-in for REI: me.shedaniel.rei.api.client.registry.transfer.simple.SimpleTransferHandler, only what Golem Core uses.
package me.shedaniel.rei.api.client.registry.transfer.simple;

import me.shedaniel.rei.api.client.registry.transfer.TransferHandler;
import me.shedaniel.rei.api.common.transfer.info.stack.SlotAccessor;

/** A transfer that moves items between listed input and inventory slots; the stand-in moves nothing. */
public interface SimpleTransferHandler extends TransferHandler {
    Iterable<SlotAccessor> getInputSlots(Context context);

    Iterable<SlotAccessor> getInventorySlots(Context context);

    @Override
    default Result handle(Context context) {
        return Result.createSuccessful();
    }
}
