// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.rendertype.RenderSetup, only what Golem Core uses.
package net.minecraft.client.renderer.rendertype;

public class RenderSetup {
}
