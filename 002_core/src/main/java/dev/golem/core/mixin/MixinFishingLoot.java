/*
 * When a loot table is rolled, asks FishingLoot whether the table is a fishing category. If a
 * selector picks an item, that item goes to the decorated output and the table's pools are hidden,
 * so vanilla rolls nothing. The category tag is computed once per table and cached in a field
 * added to the table. The empty table, non-category tables and a null selection leave vanilla's
 * roll unchanged.
 */
package dev.golem.core.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import dev.golem.core.world.FishingLoot;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/** Replaces a fishing category roll with the item picked by the fishing loot selectors. */
@Mixin(LootTable.class)
public abstract class MixinFishingLoot {
    /**
     * Caches FishingLoot.categoryTag: zero means not yet computed, a negative value means not a
     * category, and a positive value is passed to select.
     */
    @Unique
    private byte golem$fishingCategory;

    /**
     * Swapping the pools field read for an empty list makes the pool loop run zero times, while
     * the rest of the method still runs.
     */
    @ModifyExpressionValue(
            method = "getRandomItemsRaw(Lnet/minecraft/world/level/storage/loot/LootContext;Ljava/util/function/Consumer;)V",
            at = @At(value = "FIELD", target = "Lnet/minecraft/world/level/storage/loot/LootTable;pools:Ljava/util/List;"))
    private List<LootPool> golem$category(List<LootPool> pools, LootContext context, Consumer<ItemStack> output,
            @Local(ordinal = 1) Consumer<ItemStack> decoratedOutput) {
        return golem$replaceCategory(context, decoratedOutput) ? List.of() : pools;
    }

    @Unique
    private boolean golem$replaceCategory(LootContext context, Consumer<ItemStack> decoratedOutput) {
        // With no selectors nothing could replace the roll, so the cache is not filled yet.
        if (FishingLoot.SELECTORS.isEmpty() || (Object) this == LootTable.EMPTY) {
            return false;
        }
        // A tag that is itself zero would be recomputed on every roll, since zero marks an empty
        // cache.
        if (golem$fishingCategory == 0) {
            golem$fishingCategory = FishingLoot.categoryTag((LootTable) (Object) this, context.getLevel());
        }
        if (golem$fishingCategory < 0) {
            return false;
        }
        Vec3 origin = context.getOptional(LootContextParams.ORIGIN);
        // A missing origin passes a null position; otherwise the block containing the origin is
        // used.
        ItemStack replacement = FishingLoot.select(context.getLevel(),
                origin == null ? null : BlockPos.containing(origin),
                golem$fishingCategory,
                context.getRandom());
        if (replacement == null) {
            return false;
        }
        // The item goes to the target method's second Consumer local rather than the raw output
        // parameter; returning true then empties the pools.
        decoratedOutput.accept(replacement);
        return true;
    }
}
