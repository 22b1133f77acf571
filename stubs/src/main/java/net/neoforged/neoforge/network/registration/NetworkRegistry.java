// Stand-in for NeoForge: net.neoforged.neoforge.network.registration.NetworkRegistry, only what Golem Core uses.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.Connection;

public class NetworkRegistry {
    /** Readies a connection with no real handshake for payloads; the stand-in's connections need nothing. */
    public static void configureMockConnection(Connection connection) {
    }
}
