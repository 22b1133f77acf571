// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.ICapabilityProvider, only what Golem Core uses.
package net.neoforged.neoforge.capabilities;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}
