package dev.golem.core.world;

import net.minecraft.world.item.Item;

/**
 * A {@link CompatItem} carrying attack-damage and attack-speed attribute modifiers.
 */
public class CompatWeaponItem extends CompatItem {
	public CompatWeaponItem(Item.Properties properties, float attackDamage, float attackSpeed) {
		// The movement modifier is fixed at 0.0. Attributes are attached before the Item
		// constructor reads properties.
		super(properties.attributes(Tools.attributes(attackDamage, attackSpeed, 0.0)));
	}
}
