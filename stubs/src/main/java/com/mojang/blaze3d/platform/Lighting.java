// Stand-in for Minecraft 26.1: com.mojang.blaze3d.platform.Lighting, only what Golem Core uses.
package com.mojang.blaze3d.platform;

public class Lighting {
    public static class Entry<T, U> {
    }
}
