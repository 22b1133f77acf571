// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.plugin.builtin.wrapper.ItemWrapper, only what Golem Core uses.
package dev.latvian.mods.kubejs.plugin.builtin.wrapper;

import dev.latvian.mods.rhino.Context;
import dev.latvian.mods.rhino.Wrapper;
import dev.latvian.mods.rhino.type.TypeInfo;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Script values as item stacks. */
public class ItemWrapper {
    public static final TypeInfo TYPE_INFO = TypeInfo.of(ItemStack.class);

    /** A stack, an item, or an item id; anything else is empty. */
    public static ItemStack wrap(Context cx, Object from) {
        Object value = Wrapper.unwrapped(from);
        if (value instanceof ItemStack stack) {
            return stack;
        } else if (value instanceof Item item) {
            return new ItemStack(item);
        } else if (value instanceof CharSequence id) {
            return BuiltInRegistries.ITEM.getOptional(Identifier.parse(id.toString())).map(ItemStack::new).orElse(ItemStack.EMPTY);
        }
        return ItemStack.EMPTY;
    }
}
