package dev.golem.core.world;

import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/** Item storage behind blocks on one neutral model — carrier blocks, their containers, the probe — over the NeoForge
 *  capability registry and resource handlers. */
public final class ItemExposure {
    private ItemExposure() {}

    /** Exposes the inventories of the carrier blocks matching the predicate through the loader's item-storage query.
     *  NeoForge: read-only resource views over the block containers, registered on the capability-registration event;
     *  only the side-less query is answered. */
    public static void exposeContents(Predicate<Block> carriers, ContentsAt contents) {
        NeoForgeEntrypoint.modBus().addListener((RegisterCapabilitiesEvent event) -> {
            // The filter runs when the event fires, against the whole block registry, not when
            // exposeContents is called.
            Block[] blocks = BuiltInRegistries.BLOCK.stream().filter(carriers).toArray(Block[]::new);
            // With no matching blocks, nothing is registered.
            if (blocks.length == 0) return;
            event.registerBlock(Capabilities.Item.BLOCK, (level, pos, state, be, side) -> {
                // Sided queries get no handler. A null container from the lookup also means no
                // handler for that block.
                Container container = side == null ? contents.at(level, pos, state, be) : null;
                return container == null ? null : new View(container);
            }, blocks);
        });
    }

    /** Reads what the block at {@code pos} holds and, slot by slot, extracts and re-inserts up to 64 of each non-empty
     *  resource in one committed transaction. Returns the contents and the summed amounts moved, or null when the block
     *  has no item storage for the side. */
    public static @Nullable Probe probe(Level level, BlockPos pos, @Nullable Direction side) {
        List<ItemStack> stacks = new ArrayList<>();
        int moved = 0;
        ResourceHandler<ItemResource> handler = level.getCapability(Capabilities.Item.BLOCK, pos, side);
        if (handler == null) return null;
        // Every extract and insert shares one root transaction, committed once after all slots.
        try (Transaction tx = Transaction.openRoot()) {
            for (int i = 0; i < handler.size(); i++) {
                ItemResource resource = handler.getResource(i);
                if (resource.isEmpty()) continue;
                // Recorded before the moves, so the stacks are what the block held when probed.
                stacks.add(resource.toStack((int) handler.getAmountAsLong(i)));
                // Up to 64 are extracted from each slot and what was extracted is inserted back. Over
                // a View both calls return 0, so moved stays 0.
                int extracted = handler.extract(i, resource, 64, tx);
                moved += extracted + handler.insert(i, resource, extracted, tx);
            }
            tx.commit();
        }
        return new Probe(stacks, moved);
    }

    /** A block's backing item container by position. */
    @FunctionalInterface
    public interface ContentsAt {
        @Nullable Container at(Level level, BlockPos pos, BlockState state, @Nullable BlockEntity be);
    }

    /** What one {@link #probe} saw: the contents read, and the amounts moved. */
    public record Probe(List<ItemStack> stacks, int moved) {}

    /** A container viewed as one resource per slot, read-only: insert and extract move nothing. */
    private record View(Container container) implements ResourceHandler<ItemResource> {
        @Override public int size() { return container.getContainerSize(); }
        @Override public ItemResource getResource(int index) { return ItemResource.of(container.getItem(index)); }
        @Override public long getAmountAsLong(int index) { return container.getItem(index).getCount(); }
        /**
         * The capacity is the container's stack limit, whatever the resource.
         */
        @Override public long getCapacityAsLong(int index, ItemResource resource) { return container.getMaxStackSize(); }
        @Override public boolean isValid(int index, ItemResource resource) { return false; }
        @Override public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) { return 0; }
        @Override public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) { return 0; }
    }
}
