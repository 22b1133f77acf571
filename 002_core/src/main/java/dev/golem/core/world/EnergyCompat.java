/*
 * Looks up NeoForge's block energy capability at a position and wraps the handler in an EnergyView
 * that uses long amounts. Reads and probes run inside a transaction that is never committed, so
 * they change nothing. insert and extract commit their transaction, and they clamp long requests
 * to the int range the handler takes.
 */
package dev.golem.core.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jspecify.annotations.Nullable;

/** Reads block energy capabilities through {@link EnergyView}. */
public final class EnergyCompat {
    private EnergyCompat() {}

    public static boolean supported() { return true; }

    public static @Nullable EnergyView find(Level level, BlockPos pos, @Nullable Direction face) {
        // The capability is fetched on every call, and null means the block exposes no energy
        // handler on that face.
        EnergyHandler handler = level.getCapability(Capabilities.Energy.BLOCK, pos, face);
        return handler == null ? null : view(handler);
    }

    public static boolean exposes(LevelReader level, BlockPos pos, @Nullable Direction face) {
        // A LevelReader that is not a Level cannot be queried and counts as not exposing energy.
        return supported() && level instanceof Level w && find(w, pos, face) != null;
    }

    /** Invalidates the cached capabilities at the position. */
    public static void invalidate(Level level, BlockPos pos) { level.invalidateCapabilities(pos); }

    private static EnergyView view(EnergyHandler handler) {
        return new EnergyView() {
            // Returns the wrapped handler itself, so two views of the same handler can be matched
            // by identity.
            public Object handlerIdentity() { return handler; }
            public long amount() { return handler.getAmountAsLong(); }
            public long capacity() { return handler.getCapacityAsLong(); }
            public long insertable() {
                // Simulated: the transaction is never committed.
                try (Transaction tx = Transaction.openRoot()) {
                    // The transaction closes without a commit, so the insert is rolled back and
                    // only the amount it would accept is reported.
                    return handler.insert(Integer.MAX_VALUE, tx);
                }
            }
            public long extractable() {
                try (Transaction tx = Transaction.openRoot()) {
                    return handler.extract(Integer.MAX_VALUE, tx);
                }
            }
            public long insert(long amount) {
                try (Transaction tx = Transaction.openRoot()) {
                    // The request is clamped to the int range before the handler sees it, and the
                    // commit makes the transfer stick.
                    int moved = handler.insert(saturate(amount), tx);
                    tx.commit();
                    return moved;
                }
            }
            public long extract(long amount) {
                try (Transaction tx = Transaction.openRoot()) {
                    int moved = handler.extract(saturate(amount), tx);
                    tx.commit();
                    return moved;
                }
            }
        };
    }

    private static int saturate(long value) {
        // For example, 5,000,000,000 becomes 2,147,483,647, and -3 becomes 0.
        return value > Integer.MAX_VALUE ? Integer.MAX_VALUE : value < 0 ? 0 : (int) value;
    }
}
