// Stand-in for NeoForge: net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent, only what Golem Core uses.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent {
}
