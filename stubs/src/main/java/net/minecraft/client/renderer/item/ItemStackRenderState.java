// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.item.ItemStackRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.item;

public class ItemStackRenderState {
}
