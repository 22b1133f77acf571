/*
 * Adapts Team Reborn Energy storage in both directions. find looks up a sided EnergyStorage and
 * wraps it in an EnergyView whose queries simulate inside uncommitted transactions, while its
 * insert and extract commit their own outer transaction. expose registers a fallback over every
 * block that, on server levels and only for the supplied blocks, hands out a Journalled storage
 * backed by an EnergySource. Journalled snapshots the source before each transfer, so an aborted
 * transaction puts the source back through its restore.
 */
package dev.golem.core.world;

import java.util.Set;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

import team.reborn.energy.api.EnergyStorage;

/**
 * The only class that touches Team Reborn Energy's API directly.
 */
final class RebornEnergyBridge {

    private RebornEnergyBridge() {}

    static @Nullable EnergyView find(final Level level, final BlockPos pos, @Nullable final Direction side) {
        final EnergyStorage storage = EnergyStorage.SIDED.find(level, pos, side);

        // A null lookup gives null rather than a view over nothing.
        return storage == null ? null : view(storage);
    }

    /**
     * The view around one storage.
     *
     * <p>Amounts pass through unconverted. Insertable and extractable amounts are
     * simulated in a transaction that is never committed.</p>
     */
    private static EnergyView view(final EnergyStorage storage) {
        // A new view per lookup; handlerIdentity returns the wrapped storage, so views from
        // separate lookups of the same storage share one identity.
        return new EnergyView() {

            @Override
            public Object handlerIdentity() {
                return storage;
            }

            @Override
            public long amount() {
                return storage.getAmount();
            }

            @Override
            public long capacity() {
                return storage.getCapacity();
            }

            @Override
            public long insertable() {
                if (!storage.supportsInsertion()) {
                    return 0L;
                }

                // The outer transaction is closed without a commit, so it aborts and the storage
                // rolls back. The result is what would move, capped at Integer.MAX_VALUE even when
                // more would fit. openOuter requires that no transaction is already open on this
                // thread.
                try (final Transaction t = Transaction.openOuter()) {
                    return storage.insert(Integer.MAX_VALUE, t);
                }
            }

            @Override
            public long extractable() {
                if (!storage.supportsExtraction()) {
                    return 0L;
                }

                try (final Transaction t = Transaction.openOuter()) {
                    return storage.extract(Integer.MAX_VALUE, t);
                }
            }

            @Override
            public long insert(final long maxFe) {
                // Non-positive requests and storages refusing insertion return 0 before any
                // transaction opens.
                if (maxFe <= 0L || !storage.supportsInsertion()) {
                    return 0L;
                }

                try (final Transaction t = Transaction.openOuter()) {
                    final long moved = storage.insert(maxFe, t);

                    // Committing makes the transfer stick. The result is what the storage
                    // accepted, at most maxFe.
                    t.commit();

                    return moved;
                }
            }

            @Override
            public long extract(final long maxFe) {
                if (maxFe <= 0L || !storage.supportsExtraction()) {
                    return 0L;
                }

                try (final Transaction t = Transaction.openOuter()) {
                    final long moved = storage.extract(maxFe, t);

                    // Same as insert: without this commit, closing the transaction would undo the
                    // extraction.
                    t.commit();

                    return moved;
                }
            }
        };
    }

    /**
     * Register the exposure, whose blocks are asked on first lookup.
     *
     * <p>A fallback is registered over every block, and the states
     * presented are narrowed to the supplied blocks here.</p>
     */
    static void expose(final EnergySource source, final Supplier<Block[]> blocks) {
        // The one-slot array lets the lambda cache the carrier set. Because it is built on the
        // first server-side lookup, the supplier is not called at registration. Set.of rejects a
        // null or a repeated block in the array.
        final Set<Block>[] carriers = new Set[1];

        EnergyStorage.SIDED.registerFallback((level, pos, state, be, side) -> {
            // Only server levels are exposed.
            if (!(level instanceof ServerLevel server)) {
                return null;
            }

            if (carriers[0] == null) {
                carriers[0] = Set.of(blocks.get());
            }

            // Other blocks get null, so they expose no storage through this fallback.
            if (!carriers[0].contains(state.getBlock())) {
                return null;
            }

            // Each lookup gets a fresh Journalled. pos is made immutable because the lookup's
            // position may be a mutable one that is later reused.
            return new Journalled(source, server, pos.immutable(), side);
        });
    }

    /** A storage over the source whose transfers are rolled back through snapshots when a transaction aborts. */
    private static final class Journalled extends SnapshotParticipant<Object> implements EnergyStorage {

        private final EnergySource source;
        private final ServerLevel level;
        private final BlockPos pos;
        private final @Nullable Direction side;

        Journalled(final EnergySource source, final ServerLevel level, final BlockPos pos, @Nullable final Direction side) {
            this.source = source;
            this.level = level;
            this.pos = pos;
            this.side = side;
        }

        @Override
        protected Object createSnapshot() {
            return source.snapshot(level, pos);
        }

        @Override
        protected void readSnapshot(final Object state) {
            source.restore(level, pos, state);
        }

        @Override
        public long getAmount() {
            return source.amountFe(level, pos);
        }

        @Override
        public long getCapacity() {
            return source.capacityFe(level, pos);
        }

        @Override
        public boolean supportsInsertion() {
            // A source that currently accepts nothing, for example a full one, reports no
            // insertion support at all.
            return source.insertableFe(level, pos) > 0L;
        }

        @Override
        public boolean supportsExtraction() {
            return source.extractableFe(level, pos) > 0L;
        }

        @Override
        public long insert(final long maxAmount, final TransactionContext transaction) {
            if (maxAmount <= 0L) {
                return 0L;
            }

            // Records the source's state before the first change in this transaction, so an abort
            // can restore it through readSnapshot.
            updateSnapshots(transaction);

            // The side becomes the neighbouring position it faces, or null when the lookup had no
            // side.
            return source.insertFe(level, pos, side == null ? null : pos.relative(side), maxAmount);
        }

        @Override
        public long extract(final long maxAmount, final TransactionContext transaction) {
            if (maxAmount <= 0L) {
                return 0L;
            }

            updateSnapshots(transaction);

            return source.extractFe(level, pos, maxAmount);
        }
    }

}
