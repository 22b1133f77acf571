// Stand-in for NeoForge: net.neoforged.neoforge.registries.RegisterEvent, only what Golem Core uses.
package net.neoforged.neoforge.registries;

public class RegisterEvent {
}
