// Stand-in for Minecraft 26.1: net.minecraft.client.input.KeyEvent, only what Golem Core uses.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public boolean hasShiftDown() {
        return (modifiers & 1) != 0;
    }
}
