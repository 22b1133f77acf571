package dev.golem.core.world;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.Equippable;

/**
 * Recognising and classifying wearable armour by what its item <em>is</em>, never by its
 * display name or registry string.
 */
public final class Armors {

    private Armors() {}

    /**
     * The slot an item is wearable in, or {@code null} when it is not armour.
     *
     * <p>Armour is detected structurally: an item is armour exactly when it is an
     * equippable that goes on one of the four wearable slots <em>and</em> it carries
     * armour points or toughness.
     */
    public static ArmorSlot slotOf(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        // Compat armour items declare their slot directly and skip every component check below.
        if (stack.getItem() instanceof CompatArmorItem compat) {
            return compat.armorSlot();
        }
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        if (equippable == null) {
            return null;
        }
        ArmorSlot slot = switch (equippable.slot()) {
            case HEAD -> ArmorSlot.HELMET;
            case CHEST -> ArmorSlot.CHESTPLATE;
            case LEGS -> ArmorSlot.LEGGINGS;
            case FEET -> ArmorSlot.BOOTS;
            // Hand and any other non-wearable slot yields null, so the equippable is not armour.
            default -> null;
        };
        if (slot == null) {
            return null;
        }
        // Only defences make it armour; an equippable without armour or toughness is not.
        ItemAttributeModifiers mods = stack.getOrDefault(
                DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        for (ItemAttributeModifiers.Entry entry : mods.modifiers()) {
            Holder<Attribute> attribute = entry.attribute();
            // Matched by attribute identity, not amount. A modifier of zero or negative armour
            // still makes the item armour.
            if (attribute.value() == net.minecraft.world.entity.ai.attributes.Attributes.ARMOR.value()
                    || attribute.value()
                    == net.minecraft.world.entity.ai.attributes.Attributes.ARMOR_TOUGHNESS.value()) {
                return slot;
            }
        }
        // An equippable with no armour or toughness modifier, or with no modifiers at all, is not
        // armour.
        return null;
    }

    /** Whether an item is wearable armour. */
    public static boolean isArmor(ItemStack stack) {
        return slotOf(stack) != null;
    }

    /** The equipment slot an {@link ArmorSlot} maps to. */
    public static EquipmentSlot equipmentSlot(ArmorSlot slot) {
        // Exhaustive switch: a new ArmorSlot constant without a case here fails compilation.
        return switch (slot) {
            case HELMET -> EquipmentSlot.HEAD;
            case CHESTPLATE -> EquipmentSlot.CHEST;
            case LEGGINGS -> EquipmentSlot.LEGS;
            case BOOTS -> EquipmentSlot.FEET;
        };
    }
}
