// Stand-in for Minecraft 26.1: com.mojang.blaze3d.platform.Lighting, only what Golem Core uses.
package com.mojang.blaze3d.platform;

/** Directional lighting set up for a kind of draw; the stand-in has no shader to feed. */
public class Lighting {
    public void setupFor(Entry entry) {
    }

    public enum Entry {
        ENTITY_IN_UI
    }
}
