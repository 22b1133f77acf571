// Stand-in for Minecraft 26.1: net.minecraft.world.item.enchantment.EnchantmentHelper, only what Golem Core uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Enchantment levels read from the stacks' enchantment components. */
public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
    }

    /** The level on the entity's held item. */
    public static int getEnchantmentLevel(Holder<Enchantment> enchantment, LivingEntity entity) {
        return getItemEnchantmentLevel(enchantment, entity.getMainHandItem());
    }

    /** Whether an enchantment on the stack has the effect; the stand-in's enchantments have none. */
    public static boolean has(ItemStack stack, DataComponentType<?> effect) {
        return false;
    }

    public static void doPostAttackEffectsWithItemSource(ServerLevel level, Entity target, DamageSource source, ItemStack weapon) {
    }
}
