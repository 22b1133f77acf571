// Stand-in for EMI: dev.emi.emi.api.stack.ItemEmiStack, only what Golem Core uses.
package dev.emi.emi.api.stack;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class ItemEmiStack extends EmiStack {
    private final ItemStack stack;

    public ItemEmiStack(ItemStack stack) {
        this.stack = stack;
        setAmount(stack.getCount());
    }

    @Override
    public Object getKey() {
        return stack.getItem();
    }

    @Override
    public Identifier getId() {
        return BuiltInRegistries.ITEM.getKey(stack.getItem());
    }

    @Override
    public EmiStack copy() {
        // Copy drops chance, remainder and comparison here; EMI's copy keeps them.
        return new ItemEmiStack(stack.copy()).setAmount(getAmount());
    }

    @Override
    public ItemStack getItemStack() {
        return stack;
    }

    @Override
    protected Object getData() {
        return stack.getComponentsPatch();
    }

    @Override
    public boolean isEmpty() {
        return stack.isEmpty();
    }
}
