// Stand-in for Minecraft 26.1: net.minecraft.client.gui.Font, only what Golem Core uses.
package net.minecraft.client.gui;

public class Font {
    public static class DisplayMode {
    }
}
