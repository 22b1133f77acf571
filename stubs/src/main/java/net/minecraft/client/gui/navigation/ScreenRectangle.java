// Stand-in for Minecraft 26.1: net.minecraft.client.gui.navigation.ScreenRectangle, only what Golem Core uses.
package net.minecraft.client.gui.navigation;

public class ScreenRectangle {
}
