// Stand-in for Minecraft 26.1: net.minecraft.client.gui.components.debug.DebugScreenProfile, only what Golem Core uses.
package net.minecraft.client.gui.components.debug;

public enum DebugScreenProfile {
    DEFAULT,
    PERFORMANCE
}
