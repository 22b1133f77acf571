// Stand-in for Fabric: net.fabricmc.loader.api.FabricLoader, only what Golem Core uses.
package net.fabricmc.loader.api;

public class FabricLoader {
}
