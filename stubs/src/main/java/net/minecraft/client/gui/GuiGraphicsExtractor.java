// Stand-in for Minecraft 26.1: net.minecraft.client.gui.GuiGraphicsExtractor, only what Golem Core uses.
package net.minecraft.client.gui;

public class GuiGraphicsExtractor {
}
