package dev.golem.core.world;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Damaging an item stack, and the enchantment that resists it.
 */
public final class Durability {
	private Durability() {}

	/** Wears a piece of equipment, breaking it when enough wear has gone through it. */
	public static void hurt(ItemStack item, int amount, LivingEntity wearer, EquipmentSlot slot) {
		// A zero or negative amount, or an empty stack, never reaches hurtAndBreak.
		if (amount <= 0 || item.isEmpty()) {
			return;
		}

		item.hurtAndBreak(amount, wearer, slot);
	}

	/** Gives a stack Unbreaking at the given level. */
	public static void enchantUnbreaking(ServerLevel world, ItemStack item, int level) {
		// The enchantment comes from this world's registries. Both lookups throw when the registry
		// or Unbreaking is absent.
		item.enchant(world.registryAccess()
				.lookupOrThrow(Registries.ENCHANTMENT)
				.getOrThrow(Enchantments.UNBREAKING), level);
	}
}
