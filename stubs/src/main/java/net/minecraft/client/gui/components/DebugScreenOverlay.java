// Stand-in for Minecraft 26.1: net.minecraft.client.gui.components.DebugScreenOverlay, only what Golem Core uses.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** The F3 overlay. */
public class DebugScreenOverlay {
    private void extractLines(GuiGraphicsExtractor graphics, List<String> lines, boolean left) {
    }
}
