// Stand-in for NeoForge: net.neoforged.fml.ModContainer, only what Golem Core uses.
package net.neoforged.fml;

import net.neoforged.neoforgespi.language.IModInfo;

public class ModContainer {
    private final IModInfo modInfo;

    public ModContainer(IModInfo modInfo) {
        this.modInfo = modInfo;
    }

    public IModInfo getModInfo() {
        return modInfo;
    }
}
