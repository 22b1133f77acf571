/*
 * Holds one armor material's stats and builds the matching vanilla ArmorMaterial from them once,
 * at construction. The result is kept as a plain Object that package code reads through
 * nativeMaterial(). The defense stats become a per-slot map, and the repair ingredient becomes an
 * item tag in the material's namespace. The equipment asset key is built from the same namespace
 * and the material's name, and durability and enchantment value are also exposed to package code
 * directly.
 */
package dev.golem.core.world;

import dev.golem.core.Ids;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;

/** A modded armor material, mirroring the parts of vanilla's ArmorMaterial we use. */
public final class GolemArmorMaterial {

    private final String namespace;
    private final String name;
    private final int durability;
    private final int helmetDefense;
    private final int chestDefense;
    private final int leggingsDefense;
    private final int bootsDefense;
    private final int enchantmentValue;
    private final float toughness;
    private final float knockbackResistance;
    /** The repair-ingredient item tag path. */
    private final String repairIngredient;
    private final Object nativeMaterial;

    public GolemArmorMaterial(
            String namespace,
            String name,
            int durability,
            int helmetDefense,
            int chestDefense,
            int leggingsDefense,
            int bootsDefense,
            int enchantmentValue,
            float toughness,
            float knockbackResistance,
            String repairIngredient) {
        this.namespace = namespace;
        this.name = name;
        this.durability = durability;
        this.helmetDefense = helmetDefense;
        this.chestDefense = chestDefense;
        this.leggingsDefense = leggingsDefense;
        this.bootsDefense = bootsDefense;
        this.enchantmentValue = enchantmentValue;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repairIngredient = repairIngredient;
        // This must stay the last assignment, because createNative reads every other field; a
        // field set after it would reach the vanilla material as its default of zero or null.
        this.nativeMaterial = createNative();
    }

    /** The vanilla ArmorMaterial, held opaquely. */
    Object nativeMaterial() {
        return nativeMaterial;
    }

    int enchantmentValue() {
        return enchantmentValue;
    }

    int durability() {
        return durability;
    }

    /**
     * The tag id comes from Ids.of with the material's namespace and the stored path, so the
     * ingredient tag always lives in the same namespace as the material.
     */
    private TagKey<Item> repairTag() {
        return TagKey.create(Registries.ITEM, Ids.of(namespace, repairIngredient));
    }

    private ArmorMaterial createNative() {
        Map<ArmorType, Integer> defense = new EnumMap<>(ArmorType.class);
        defense.put(ArmorType.HELMET, helmetDefense);
        defense.put(ArmorType.CHESTPLATE, chestDefense);
        defense.put(ArmorType.LEGGINGS, leggingsDefense);
        defense.put(ArmorType.BOOTS, bootsDefense);
        // The BODY slot has no stat of its own and reuses the chestplate defense.
        defense.put(ArmorType.BODY, chestDefense);
        return new ArmorMaterial(
                durability,
                defense,
                enchantmentValue,
                SoundEvents.ARMOR_EQUIP_GENERIC,
                toughness,
                knockbackResistance,
                repairTag(),
                ResourceKey.create(EquipmentAssets.ROOT_ID, Ids.of(namespace, name)));
    }
}
