package dev.golem.core.world;

/** A block's energy storage seen through whichever energy API provides it, in FE. */
public interface EnergyView {
    /** The underlying handler, so views over one handler can be matched by identity. */
    Object handlerIdentity();

    long amount();

    long capacity();

    /** How much an insert could take right now, without moving anything. */
    long insertable();

    /** How much an extract could give right now, without moving anything. */
    long extractable();

    /** Inserts up to {@code amount} and returns what was moved. */
    long insert(long amount);

    /** Extracts up to {@code amount} and returns what was moved. */
    long extract(long amount);
}
