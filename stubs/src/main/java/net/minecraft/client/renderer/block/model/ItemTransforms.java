// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.block.model.ItemTransforms, only what Golem Core uses.
package net.minecraft.client.renderer.block.model;

public class ItemTransforms {
    public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms();
}
