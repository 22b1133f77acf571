// Stand-in for Minecraft 26.1: net.minecraft.world.item.enchantment.EnchantmentEffectComponents, only what Golem Core uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.util.Unit;

public final class EnchantmentEffectComponents {
    private EnchantmentEffectComponents() {}

    public static final DataComponentType<Unit> PREVENT_ARMOR_CHANGE = DataComponentType.<Unit>builder().build();
}
