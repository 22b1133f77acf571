// Stand-in for NeoForge: net.neoforged.neoforge.transfer.transaction.TransactionContext, only what Golem Core uses.
package net.neoforged.neoforge.transfer.transaction;

/** An open transaction as handlers see it: its nesting depth, and who to tell when it closes. */
public interface TransactionContext {
    /** 0 for a root transaction. */
    int depth();

    /** Called once when this transaction closes, with whether it committed. */
    void addCloseCallback(CloseCallback callback);

    @FunctionalInterface
    interface CloseCallback {
        void onClose(TransactionContext transaction, boolean committed);
    }
}
