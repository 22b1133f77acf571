package dev.golem.core.world;

/**
 * An armour equipment slot.
 */
public enum ArmorSlot {
    /**
     * Declared head to feet. Armors.equipmentSlot maps each constant to its vanilla slot.
     */
    HELMET,
    CHESTPLATE,
    LEGGINGS,
    BOOTS,
}
