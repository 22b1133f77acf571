// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.loot.functions.LootItemFunction, only what Golem Core uses.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/** A change a loot entry makes to the stack it drops. */
public interface LootItemFunction {
    ItemStack apply(ItemStack stack, LootContext context);

    MapCodec<? extends LootItemFunction> codec();

    interface Builder {
        LootItemFunction build();
    }
}
