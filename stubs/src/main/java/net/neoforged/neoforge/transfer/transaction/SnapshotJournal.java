// Stand-in for NeoForge: net.neoforged.neoforge.transfer.transaction.SnapshotJournal, only what Golem Core uses.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps, per open transaction depth, the state from before the first change made under it. An abort
 * reverts to that state; a nested commit hands the state to the parent; a root commit ends with
 * {@link #onRootCommit}.
 */
public abstract class SnapshotJournal<T> {
    private final List<T> snapshots = new ArrayList<>();

    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    /** Called once the root transaction committed, with the state from before it. */
    protected void onRootCommit(T originalState) {
    }

    /** Call before each change: the first call at a depth saves the current state for that transaction. */
    public void updateSnapshots(TransactionContext transaction) {
        int depth = transaction.depth();
        while (snapshots.size() <= depth) {
            snapshots.add(null);
        }
        if (snapshots.get(depth) == null) {
            snapshots.set(depth, createSnapshot());
            transaction.addCloseCallback(this::onClose);
        }
    }

    private void onClose(TransactionContext transaction, boolean committed) {
        int depth = transaction.depth();
        T snapshot = snapshots.set(depth, null);
        if (!committed) {
            revertToSnapshot(snapshot);
        } else if (depth > 0) {
            // The parent keeps its own older snapshot if it has one.
            if (snapshots.get(depth - 1) == null) {
                snapshots.set(depth - 1, snapshot);
                ((Transaction) transaction).parent().addCloseCallback(this::onClose);
            }
        } else {
            onRootCommit(snapshot);
        }
    }
}
