// Stand-in for Minecraft 26.1: net.minecraft.world.item.SpawnEggItem, only what Golem Core uses.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;

/** An egg that spawns the entity type its properties name. */
public class SpawnEggItem extends Item {
    private final EntityType<?> type;

    public SpawnEggItem(Item.Properties properties) {
        super(properties);
        this.type = properties.spawnEggType;
    }

    /** The type the stack's egg spawns, null when the stack is no spawn egg. */
    public static EntityType<?> getType(ItemStack stack) {
        return stack.getItem() instanceof SpawnEggItem egg ? egg.type : null;
    }
}
