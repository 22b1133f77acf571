package dev.golem.core.world;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;

/**
 * Spawn eggs: build the egg item, or read the mob type a stack would summon.
 */
public final class SpawnEggs {
    private SpawnEggs() {
    }

    /**
     * a spawn-egg item summoning the mob type. The colours are unused.
     */
    public static Item create(Supplier<? extends EntityType<? extends Mob>> type, int primary, int secondary, Item.Properties properties) {
        // The entity type is resolved here, so the supplier must already yield a registered type.
        // primary and secondary are never read.
        return new SpawnEggItem(properties.spawnEgg(type.get()));
    }

    /**
     * the mob type a stack summons if it is a spawn egg, {@code null} otherwise.
     */
    public static EntityType<?> typeOf(ItemStack stack) {
        // Returns null for any item that is not a SpawnEggItem.
        return stack.getItem() instanceof SpawnEggItem ?
                SpawnEggItem.getType(stack) : null;
    }
}
