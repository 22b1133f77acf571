// Stand-in for Minecraft 26.1: net.minecraft.client.MouseHandler, only what Golem Core uses.
package net.minecraft.client;

import net.minecraft.client.input.MouseButtonInfo;

/** Receives the window's mouse events. */
public class MouseHandler {
    private void onButton(long window, MouseButtonInfo button, int action) {
    }
}
