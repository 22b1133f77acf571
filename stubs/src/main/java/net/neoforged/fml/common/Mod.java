// Stand-in for NeoForge: net.neoforged.fml.common.Mod, only what Golem Core uses.
package net.neoforged.fml.common;

public @interface Mod {
}
