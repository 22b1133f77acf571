// Stand-in for NeoForge: net.neoforged.fml.event.IModBusEvent, only what Golem Core uses.
package net.neoforged.fml.event;

/** Marks events posted on a mod's own bus. */
public interface IModBusEvent {
}
