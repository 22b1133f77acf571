// Stand-in for Minecraft 26.1: net.minecraft.client.gui.Gui, only what Golem Core uses.
package net.minecraft.client.gui;

/** The in-game overlay. */
public class Gui {
    public final Hud hud = new Hud();
}
