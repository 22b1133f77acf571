// Stand-in for Minecraft 26.1: net.minecraft.client.gui.components.debug.DebugScreenEntryStatus, only what Golem Core uses.
package net.minecraft.client.gui.components.debug;

public enum DebugScreenEntryStatus {
    ALWAYS_ON,
    IN_OVERLAY,
    NEVER
}
