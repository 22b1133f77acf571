// Stand-in for NeoForge: net.neoforged.neoforge.common.crafting.SizedIngredient, only what Golem Core uses.
package net.neoforged.neoforge.common.crafting;

import net.minecraft.world.item.crafting.Ingredient;

/** An ingredient with a count. */
public record SizedIngredient(Ingredient ingredient, int count) {
}
