// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.MultiBufferSource, only what Golem Core uses.
package net.minecraft.client.renderer;

public class MultiBufferSource {
    public static class BufferSource {
    }
}
