// Stand-in for Minecraft 26.1: com.mojang.blaze3d.vertex.QuadInstance, only what Golem Core uses.
package com.mojang.blaze3d.vertex;

/** The colour, light and overlay every vertex of a quad is written with. */
public class QuadInstance {
    private int color = -1;
    private int lightCoords;
    private int overlayCoords;

    public void setColor(int argb) {
        this.color = argb;
    }

    public void setLightCoords(int lightCoords) {
        this.lightCoords = lightCoords;
    }

    public void setOverlayCoords(int overlayCoords) {
        this.overlayCoords = overlayCoords;
    }

    public int color() {
        return color;
    }

    public int lightCoords() {
        return lightCoords;
    }

    public int overlayCoords() {
        return overlayCoords;
    }
}
