// Stand-in for NeoForge: net.neoforged.neoforge.network.registration.HandlerThread, only what Golem Core uses.
package net.neoforged.neoforge.network.registration;

/** The thread a payload handler runs on. */
public enum HandlerThread {
    MAIN,
    NETWORK
}
