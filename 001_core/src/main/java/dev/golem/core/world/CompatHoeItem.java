/*
 * Hoe item whose material and properties come from a ToolTier, which it keeps for later lookup.
 */
package dev.golem.core.world;

import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;

public class CompatHoeItem extends HoeItem {
	protected final ToolTier toolTier;

	public CompatHoeItem(Item.Properties properties, ToolTier tier, float attackDamage, float attackSpeed) {
		// The tier's bonus is subtracted first: attackDamage 4.0 with a bonus of 1.0 passes 3.0 to
		// HoeItem.
		super(Tools.material(tier), attackDamage - tier.attackDamageBonus(), attackSpeed,
				Tools.unbreakableIfWorn(properties, tier));
		this.toolTier = tier;
	}

	public ToolTier toolTier() {
		return toolTier;
	}
}
