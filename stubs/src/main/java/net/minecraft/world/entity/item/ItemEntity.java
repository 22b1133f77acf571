// Stand-in for Minecraft 26.1: net.minecraft.world.entity.item.ItemEntity, only what Golem Core uses.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    private net.minecraft.world.item.ItemStack item = net.minecraft.world.item.ItemStack.EMPTY;

    public ItemEntity(Level level, double x, double y, double z, net.minecraft.world.item.ItemStack stack) {
        // Null entity type and no random motion; Minecraft uses the item type and scatters it.
        this(null, level);
        setPos(x, y, z);
        this.item = stack.copy();
    }

    public net.minecraft.world.item.ItemStack getItem() {
        return item;
    }
}
