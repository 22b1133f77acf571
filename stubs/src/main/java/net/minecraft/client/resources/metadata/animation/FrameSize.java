// Stand-in for Minecraft 26.1: net.minecraft.client.resources.metadata.animation.FrameSize, only what Golem Core uses.
package net.minecraft.client.resources.metadata.animation;

public record FrameSize(int width, int height) {
}
