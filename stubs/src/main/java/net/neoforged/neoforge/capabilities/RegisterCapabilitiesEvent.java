// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent, only what Golem Core uses.
package net.neoforged.neoforge.capabilities;

public class RegisterCapabilitiesEvent {
}
