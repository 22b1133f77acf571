// Stand-in for Minecraft 26.1: net.minecraft.client.gui.Hud, only what Golem Core uses.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/** The heads-up display; keeps the overlay message shown above the hotbar. */
public class Hud {
    private @Nullable Component overlayMessage;

    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessage = message;
    }

    public @Nullable Component overlayMessage() {
        return overlayMessage;
    }
}
