// Stand-in for Minecraft 26.1: net.minecraft.world.item.equipment.EquipmentAsset, only what Golem Core uses.
package net.minecraft.world.item.equipment;

/** The registry type of equipment asset keys. */
public interface EquipmentAsset {
}
