// Stand-in for NeoForge: net.neoforged.neoforgespi.language.IModInfo, only what Golem Core uses.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();

    String getVersion();
}
