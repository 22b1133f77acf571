// Stand-in for Minecraft 26.1: com.mojang.blaze3d.platform.Window, only what Golem Core uses.
package com.mojang.blaze3d.platform;

/** The game window; the stand-in has none, so its handle is 0. */
public class Window {
    private int width = 854;
    private int height = 480;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public long handle() {
        return 0L;
    }
}
