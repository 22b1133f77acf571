// Stand-in for NeoForge: net.neoforged.fml.loading.FMLPaths, only what Golem Core uses.
package net.neoforged.fml.loading;

public class FMLPaths {
}
