// Stand-in for NeoForge: net.neoforged.neoforge.transfer.item.ItemResource, only what Golem Core uses.
package net.neoforged.neoforge.transfer.item;

import java.util.Objects;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.transfer.resource.Resource;

/** An item with its components, without a count. */
public final class ItemResource implements Resource {
    public static final ItemResource EMPTY = new ItemResource(Items.AIR, DataComponentPatch.EMPTY);

    private final Item item;
    private final DataComponentPatch components;

    private ItemResource(Item item, DataComponentPatch components) {
        this.item = item;
        this.components = components;
    }

    public static ItemResource of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new ItemResource(stack.getItem(), stack.getComponentsPatch());
    }

    public Item getItem() {
        return item;
    }

    @Override
    public boolean isEmpty() {
        return item == Items.AIR;
    }

    public ItemStack toStack(int count) {
        if (isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack stack = new ItemStack(item, count);
        stack.applyComponents(components);
        return stack;
    }

    /** Whether the stack holds this item with these components. */
    public boolean matches(ItemStack stack) {
        return isEmpty() ? stack.isEmpty() : stack.getItem() == item && stack.getComponentsPatch().equals(components);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemResource other && other.item == item && other.components.equals(components);
    }

    @Override
    public int hashCode() {
        return Objects.hash(item, components);
    }
}
