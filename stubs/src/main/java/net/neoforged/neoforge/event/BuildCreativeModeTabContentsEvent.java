// Stand-in for NeoForge: net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent, only what Golem Core uses.
package net.neoforged.neoforge.event;

public class BuildCreativeModeTabContentsEvent {
}
