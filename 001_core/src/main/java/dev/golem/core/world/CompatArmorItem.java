/*
 * Builds armor item properties from a GolemArmorMaterial and a slot, and adapts the engine's item
 * hooks to simpler ones that subclasses override. The constructor runs configure before super,
 * turning the slot into an armor type. appendHoverText and use delegate to appendCompatHoverText
 * and compatUse. The list handed to subclasses accepts only additions, and each added line goes
 * straight to the tooltip consumer.
 */
package dev.golem.core.world;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.Level;

/** Armor item that lets subclasses add hover text through a list instead of the consumer-based tooltip API. */
public class CompatArmorItem extends Item {
  /**
   * Kept so callers can read back the slot through armorSlot().
   */
  private final ArmorSlot armorSlot;

  public CompatArmorItem(GolemArmorMaterial material, ArmorSlot slot, Properties properties) {
    // nativeMaterial() must return an ArmorMaterial, otherwise the cast throws ClassCastException.
    super(configure((ArmorMaterial) material.nativeMaterial(), slot, properties, material.enchantmentValue()));
    this.armorSlot = slot;
  }

  /** Makes the item unbreakable and hides the unbreakable tooltip line. */
  public static Properties unbreakable(Properties properties) {
    return properties.component(DataComponents.UNBREAKABLE, Unit.INSTANCE)
        .component(DataComponents.TOOLTIP_DISPLAY,
            TooltipDisplay.DEFAULT.withHidden(DataComponents.UNBREAKABLE, true));
  }

  public final ArmorSlot armorSlot() { return armorSlot; }

  /**
   * By default no lines are added.
   */
  protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context,
                                       List<Component> tooltipComponents, TooltipFlag flag) {}

  protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
    // PASS by default, so the use is treated as unhandled.
    return InteractionResult.PASS;
  }

  /** Each line added to the list is forwarded straight to the tooltip consumer. */
  @Override public void appendHoverText(ItemStack stack, TooltipContext context,
      TooltipDisplay display, java.util.function.Consumer<Component> tooltipAdder, TooltipFlag flag) {
    super.appendHoverText(stack, context, display, tooltipAdder, flag);
    // AbstractList.add(e) calls add(size(), e), which reaches the overridden add(int, Component).
    // The list always reports size 0, even after adds, and get throws, so subclasses can only
    // append to it.
    appendCompatHoverText(stack, CompatTooltipContext.INSTANCE,
        new java.util.AbstractList<>() {
          @Override public Component get(int index) { throw new UnsupportedOperationException(); }
          @Override public int size() { return 0; }
          @Override public void add(int index, Component element) { tooltipAdder.accept(element); }
        }, flag);
  }

  @Override public net.minecraft.world.InteractionResult use(Level level, Player player, InteractionHand hand) {
    return compatUse(level, player, hand);
  }

  /** Enchantable armor uses humanoidArmor; otherwise durability, attributes, equippable and repair are set directly. */
  private static Properties configure(ArmorMaterial material, ArmorSlot slot,
                                      Properties properties, int enchantmentValue) {
    // The switch must cover all four slot constants, because it returns a value.
    ArmorType type = switch (slot) {
      case HELMET -> ArmorType.HELMET;
      case CHESTPLATE -> ArmorType.CHESTPLATE;
      case LEGGINGS -> ArmorType.LEGGINGS;
      case BOOTS -> ArmorType.BOOTS;
    };
    // A value of 0 or below takes the manual path, which sets no enchantability component.
    if (enchantmentValue > 0) {
      return properties.humanoidArmor(material, type);
    }
    return properties
        .durability(type.getDurability(material.durability()))
        .attributes(material.createAttributes(type))
        .component(DataComponents.EQUIPPABLE,
            Equippable.builder(type.getSlot()).setEquipSound(material.equipSound())
                .setAsset(material.assetId()).build())
        .repairable(material.repairIngredient());
  }
}
