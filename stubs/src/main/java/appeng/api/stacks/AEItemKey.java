// Stand-in for AE2: appeng.api.stacks.AEItemKey, only what Golem Core uses.
package appeng.api.stacks;

import java.util.Objects;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** An item with its components. */
public final class AEItemKey extends AEKey {
    private final Item item;
    private final DataComponentPatch components;

    private AEItemKey(Item item, DataComponentPatch components) {
        this.item = item;
        this.components = components;
    }

    /** The key of the stack's item and components; null for an empty stack. */
    public static AEItemKey of(ItemStack stack) {
        return stack.isEmpty() ? null : new AEItemKey(stack.getItem(), stack.getComponentsPatch());
    }

    public Item getItem() {
        return item;
    }

    public ItemStack toStack() {
        return toStack(1);
    }

    public ItemStack toStack(int count) {
        ItemStack stack = new ItemStack(item, count);
        stack.applyComponents(components);
        return stack;
    }

    @Override
    public AEKeyType getType() {
        return AEKeyType.items();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AEItemKey other && item == other.item && components.equals(other.components);
    }

    @Override
    public int hashCode() {
        return Objects.hash(item, components);
    }

    @Override
    public String toString() {
        return "AEItemKey[" + item + "]";
    }
}
