// Stand-in for Minecraft 26.1: net.minecraft.client.input.MouseButtonEvent, only what Golem Core uses.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
    public int button() {
        return buttonInfo.button();
    }

    public boolean hasShiftDown() {
        return (buttonInfo.modifiers() & 1) != 0;
    }
}
