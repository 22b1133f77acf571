// Stand-in for Minecraft 26.1: com.mojang.blaze3d.systems.ScissorState, only what Golem Core uses.
package com.mojang.blaze3d.systems;

/** The scissor rectangle draws are clipped to, when enabled. */
public class ScissorState {
    private boolean enabled;
    private int x;
    private int y;
    private int width;
    private int height;

    public void enable(int x, int y, int width, int height) {
        this.enabled = true;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void disable() {
        enabled = false;
    }

    public boolean enabled() {
        return enabled;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
