package dev.golem.core.render;

import net.minecraft.world.item.ItemStack;

/** The equipment a humanoid wears this frame, one stack per armour slot (empty where none). */
public record Worn(ItemStack head, ItemStack chest, ItemStack legs, ItemStack feet) {
	/** True when no slot holds anything. */
	public boolean isEmpty() {
		return head.isEmpty() && chest.isEmpty() && legs.isEmpty() && feet.isEmpty();
	}
}
