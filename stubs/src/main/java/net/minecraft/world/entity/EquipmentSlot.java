// Stand-in for Minecraft 26.1: net.minecraft.world.entity.EquipmentSlot, only what Golem Core uses.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND,
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD
}
