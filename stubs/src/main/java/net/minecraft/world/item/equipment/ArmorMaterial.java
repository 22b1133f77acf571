// Stand-in for Minecraft 26.1: net.minecraft.world.item.equipment.ArmorMaterial, only what Golem Core uses.
package net.minecraft.world.item.equipment;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public record ArmorMaterial(int durability, Map<ArmorType, Integer> defense, int enchantmentValue,
        Holder<SoundEvent> equipSound, float toughness, float knockbackResistance,
        TagKey<Item> repairIngredient, ResourceKey<EquipmentAsset> assetId) {

    /** Armour and toughness for the piece, on the piece's slot. */
    public ItemAttributeModifiers createAttributes(ArmorType type) {
        EquipmentSlotGroup group = EquipmentSlotGroup.bySlot(type.getSlot());
        // knockbackResistance is never applied here, while the game adds a knockback resistance
        // modifier whenever it is above zero.
        return ItemAttributeModifiers.builder()
                .add(Attributes.ARMOR, new AttributeModifier(net.minecraft.resources.Identifier.withDefaultNamespace("armor." + type.name().toLowerCase()),
                        defense.getOrDefault(type, 0), AttributeModifier.Operation.ADD_VALUE), group)
                .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(net.minecraft.resources.Identifier.withDefaultNamespace("armor." + type.name().toLowerCase()),
                        toughness, AttributeModifier.Operation.ADD_VALUE), group)
                .build();
    }
}
