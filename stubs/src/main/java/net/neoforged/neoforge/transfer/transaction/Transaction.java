// Stand-in for NeoForge: net.neoforged.neoforge.transfer.transaction.Transaction, only what Golem Core uses.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * A transaction: changes made under it are kept when it commits and undone when it closes without
 * committing. Nested ones hand their changes to the parent on commit; only the root's commit is final.
 * One root per thread at a time.
 */
public final class Transaction implements TransactionContext, AutoCloseable {
    private static final ThreadLocal<Transaction> CURRENT = new ThreadLocal<>();

    private final Transaction parent;
    private final int depth;
    private final List<CloseCallback> callbacks = new ArrayList<>();
    private boolean closed;

    private Transaction(Transaction parent) {
        this.parent = parent;
        this.depth = parent == null ? 0 : parent.depth + 1;
    }

    public static Transaction openRoot() {
        if (CURRENT.get() != null) {
            throw new IllegalStateException("A transaction is already open on this thread");
        }
        Transaction root = new Transaction(null);
        CURRENT.set(root);
        return root;
    }

    /** Opens a nested transaction inside {@code parent}, which must be the innermost open one. */
    public static Transaction open(TransactionContext parent) {
        Transaction outer = (Transaction) parent;
        if (CURRENT.get() != outer || outer.closed) {
            throw new IllegalStateException("Nested transactions must open inside the innermost open one");
        }
        Transaction nested = new Transaction(outer);
        CURRENT.set(nested);
        return nested;
    }

    @Override
    public int depth() {
        return depth;
    }

    @Override
    public void addCloseCallback(CloseCallback callback) {
        callbacks.add(callback);
    }

    public void commit() {
        close(true);
    }

    /** Closes without committing, so every change made under it is undone. */
    @Override
    public void close() {
        if (!closed) {
            close(false);
        }
    }

    private void close(boolean committed) {
        if (closed) {
            throw new IllegalStateException("Transaction already closed");
        }
        if (CURRENT.get() != this) {
            throw new IllegalStateException("Only the innermost open transaction can close");
        }
        closed = true;
        // Undo in reverse order of joining; commits notify in joining order.
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(committed ? i : callbacks.size() - 1 - i).onClose(this, committed);
        }
        callbacks.clear();
        if (parent == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(parent);
        }
    }

    Transaction parent() {
        return parent;
    }
}
