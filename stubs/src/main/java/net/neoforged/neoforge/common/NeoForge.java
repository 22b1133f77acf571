// Stand-in for NeoForge: net.neoforged.neoforge.common.NeoForge, only what Golem Core uses.
package net.neoforged.neoforge.common;

public class NeoForge {
}
