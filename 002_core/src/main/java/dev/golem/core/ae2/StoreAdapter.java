/*
 * Bridges Golem ItemStore and AE2 MEStorage in both directions. StoreAdapter wraps an ItemStore so
 * AE2 can insert, extract and list items through it, converting each AE2 item key to an ItemStack
 * and SIMULATE to the boolean simulate flag. view does the reverse: it wraps an MEStorage in an
 * anonymous ItemStore that converts stacks to item keys and acts with an empty action source.
 */
package dev.golem.core.ae2;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

import dev.golem.core.storage.ItemStore;

import java.util.function.ObjLongConsumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * An AE2 {@link MEStorage} behind a {@link ItemStore}; item keys only.
 */
final class StoreAdapter implements MEStorage {
    private final ItemStore store;

    private StoreAdapter(ItemStore store) {
        this.store = store;
    }

    /** The adapter behind a store, absent when there is none. */
    static @Nullable MEStorage of(@Nullable ItemStore store) {
        return store == null ? null : new StoreAdapter(store);
    }

    @Override
    public boolean isPreferredStorageFor(AEKey what, IActionSource source) {
        // Non-item keys, such as fluids, are never preferred.
        return what instanceof AEItemKey item && store.prefers(item.toStack());
    }

    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        // Keys other than items move nothing and report zero.
        return what instanceof AEItemKey item
                ? store.insert(item.toStack(), amount, mode == Actionable.SIMULATE)
                : 0;
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        return what instanceof AEItemKey item
                ? store.extract(item.toStack(), amount, mode == Actionable.SIMULATE)
                : 0;
    }

    @Override
    public void getAvailableStacks(KeyCounter out) {
        store.list((stack, count) -> {
            var key = AEItemKey.of(stack);
            // Stacks with no AE2 key and counts of zero or less are dropped, so a store listing
            // (stone, 0) adds nothing to the counter.
            if (key != null && count > 0) out.add(key, count);
        });
    }

    @Override
    public Component getDescription() {
        return store.name();
    }

    /** AE2's {@link MEStorage} as an {@link ItemStore}, item keys only. */
    static @Nullable ItemStore view(@Nullable MEStorage storage) {
        return storage == null ? null : new ItemStore() {
            @Override
            public long insert(ItemStack type, long amount, boolean simulate) {
                // Requests from this view carry IActionSource.empty(), so no acting player or
                // machine is attached.
                return storage.insert(AEItemKey.of(type), amount,
                        simulate ? Actionable.SIMULATE : Actionable.MODULATE, IActionSource.empty());
            }

            @Override
            public long extract(ItemStack type, long amount, boolean simulate) {
                return storage.extract(AEItemKey.of(type), amount,
                        simulate ? Actionable.SIMULATE : Actionable.MODULATE, IActionSource.empty());
            }

            @Override
            public void list(ObjLongConsumer<ItemStack> out) {
                for (var entry : storage.getAvailableStacks()) {
                    // Entries with non-item keys, such as fluids in a mixed storage, are skipped
                    // rather than converted.
                    if (entry.getKey() instanceof AEItemKey item) out.accept(item.toStack(), entry.getLongValue());
                }
            }

            @Override
            public Component name() {
                return storage.getDescription();
            }

            @Override
            public boolean prefers(ItemStack type) {
                // Preference is checked with the same empty action source that inserts and
                // extracts use.
                return storage.isPreferredStorageFor(AEItemKey.of(type), IActionSource.empty());
            }
        };
    }
}
