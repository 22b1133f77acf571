// Stand-in for NeoForge: net.neoforged.neoforge.transfer.energy.EnergyHandler, only what Golem Core uses.
package net.neoforged.neoforge.transfer.energy;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** A store of energy, moved in and out under transactions. */
public interface EnergyHandler {
    long getAmountAsLong();

    long getCapacityAsLong();

    /** Inserts up to {@code amount} and returns how much was taken. */
    int insert(int amount, TransactionContext transaction);

    /** Extracts up to {@code amount} and returns how much was given. */
    int extract(int amount, TransactionContext transaction);
}
