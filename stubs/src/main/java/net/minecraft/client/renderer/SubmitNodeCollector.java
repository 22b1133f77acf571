// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.SubmitNodeCollector, only what Golem Core uses.
package net.minecraft.client.renderer;

public class SubmitNodeCollector {
}
