// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer, only what Golem Core uses.
package net.minecraft.client.renderer.entity.layers;

public class EquipmentLayerRenderer {
}
