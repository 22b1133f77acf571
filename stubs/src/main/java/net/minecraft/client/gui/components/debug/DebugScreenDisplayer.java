// Stand-in for Minecraft 26.1: net.minecraft.client.gui.components.debug.DebugScreenDisplayer, only what Golem Core uses.
package net.minecraft.client.gui.components.debug;

public interface DebugScreenDisplayer {
    void addLine(String line);
}
