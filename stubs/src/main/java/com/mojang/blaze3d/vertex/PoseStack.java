// Stand-in for Minecraft 26.1: com.mojang.blaze3d.vertex.PoseStack, only what Golem Core uses.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public static class Pose {
    }
}
