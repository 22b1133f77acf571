/*
 * Static helpers that read and write enchantments on stacks and entities, each first resolving the
 * enchantment holder by its vanilla key in the level's registry access. The readers scale
 * explosion knockback by Blast Protection, report Fortune or Silk Touch on a loot context's tool,
 * and test for the armour-change-prevention effect. The writers add Fortune, Fire Protection or
 * Silk Touch, or shift an existing Fortune level up or down. If the registry or the entry is
 * missing, lookupOrThrow or getOrThrow throws.
 */
package dev.golem.core.world;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Enchantment lookups and effects for contribution code, resolved through the level's own
 * enchantment registry.
 */
public final class CompatEnchantments {
    private CompatEnchantments() {}

    /** Scales an explosion's force by the victim's Blast Protection (15% per level, capped). */
    public static double blastKnockback(ServerLevel level,
                                        LivingEntity entity,
                                        double baseForce) {
        int protection = EnchantmentHelper.getEnchantmentLevel(
            level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.BLAST_PROTECTION),
            entity);
        // Each level removes 15% of the force and the clamp keeps the factor within 0 to 1, so
        // level 2 gives baseForce × 0.7, and level 7 or more gives 0 instead of a negative push.
        return baseForce * Mth.clamp(1.0 - protection * 0.15, 0.0, 1.0);
    }

    /** Fortune level on the loot context's tool, 0 without a tool or Fortune. */
    public static int fortune(LootParams.Builder params) {
        var tool = params.getOptionalParameter(LootContextParams.TOOL);
        // An absent tool or an empty stack counts as no Fortune, and the level is never looked up.
        if (tool == null || tool.count() <= 0) return 0;
        var level = params.getLevel();
        return EnchantmentHelper.getItemEnchantmentLevel(
            level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.FORTUNE),
            tool);
    }

    /** Whether the loot context's tool carries Silk Touch. */
    public static boolean silkTouch(LootParams.Builder params) {
        var tool = params.getOptionalParameter(LootContextParams.TOOL);
        if (tool == null || tool.count() <= 0) return false;
        var level = params.getLevel();
        return EnchantmentHelper.getItemEnchantmentLevel(
            level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SILK_TOUCH),
            tool) > 0;
    }

    public static void enchantFortune(ServerLevel level,
                                      ItemStack tool, int fortune) {
        // Zero or negative requests leave the stack untouched instead of enchanting it.
        if (fortune <= 0) return;
        tool.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
            .getOrThrow(Enchantments.FORTUNE), fortune);
    }

    public static void enchantFireProtection(ServerLevel level,
                                             ItemStack armor, int protection) {
        if (protection <= 0) return;
        armor.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
            .getOrThrow(Enchantments.FIRE_PROTECTION), protection);
    }

    public static void enchantSilkTouch(ServerLevel level,
                                        ItemStack tool) {
        // Silk Touch is always applied at level 1.
        tool.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
            .getOrThrow(Enchantments.SILK_TOUCH), 1);
    }

    /** Adds {@code levels} of Fortune to a stack, normalising a resulting ≤ 0 level to no enchantment. */
    public static void adjustFortune(ServerLevel level,
                                     ItemStack stack, int levels) {
        var fortune = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
            .getOrThrow(Enchantments.FORTUNE);
        // The new level is computed once from the current Fortune level, so level 3 with levels −2
        // gives 1, while with −5 it gives −2, which removes Fortune below.
        int newLevel = EnchantmentHelper.getItemEnchantmentLevel(fortune, stack) + levels;
        // When the stack has no enchantment component, update starts from ItemEnchantments.EMPTY,
        // and the lambda's result replaces the component.
        stack.update(DataComponents.ENCHANTMENTS,
            ItemEnchantments.EMPTY, current -> {
                var mutable = new ItemEnchantments.Mutable(current);
                if (newLevel > 0) {
                    mutable.set(fortune, newLevel);
                } else {
                    // Only entries matching the Fortune key are dropped, so other enchantments on
                    // the stack are kept.
                    mutable.removeIf(holder -> holder.is(Enchantments.FORTUNE));
                }
                return mutable.toImmutable();
            });
    }

    /** Whether the stack carries an enchantment denying armour changes. */
    public static boolean preventsArmorChange(ItemStack stack) {
        // Checks by effect component rather than by enchantment key, so any enchantment carrying
        // that effect counts.
        return EnchantmentHelper.has(stack,
            EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE);
    }
}
