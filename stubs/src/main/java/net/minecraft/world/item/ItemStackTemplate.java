// Stand-in for Minecraft 26.1: net.minecraft.world.item.ItemStackTemplate, only what Golem Core uses.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** An immutable description of a stack (item, count, components) that makes fresh stacks. */
public final class ItemStackTemplate {
    public static final Codec<ItemStackTemplate> CODEC = ItemStack.CODEC.xmap(ItemStackTemplate::fromNonEmptyStack, ItemStackTemplate::create);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = StreamCodec.of(
            (buffer, template) -> ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, template.create()),
            buffer -> fromNonEmptyStack(ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer)));

    private final ItemStack stack;

    private ItemStackTemplate(ItemStack stack) {
        this.stack = stack;
    }

    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
        if (stack.isEmpty()) {
            throw new IllegalArgumentException("Empty stack has no template");
        }
        return new ItemStackTemplate(stack.copy());
    }

    public Item item() {
        return stack.getItem();
    }

    public int count() {
        return stack.getCount();
    }

    public ItemStack create() {
        return stack.copy();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStackTemplate that && stack.getCount() == that.stack.getCount()
                && ItemStack.isSameItemSameComponents(stack, that.stack);
    }

    @Override
    public int hashCode() {
        return ItemStack.hashItemAndComponents(stack) * 31 + stack.getCount();
    }
}
