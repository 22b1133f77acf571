package dev.golem.core.world;

import java.util.Objects;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

/**
 * A stack described by item plus components, not by count, backed by an
 * {@link ItemStackTemplate}.
 */
public final class ItemStackSpec {

    private final ItemStackTemplate template;

    private ItemStackSpec(ItemStackTemplate template) {
        // A null template fails here, not later in create().
        this.template = Objects.requireNonNull(template);
    }

    /** The spec described by a stack's item and components. */
    public static ItemStackSpec of(ItemStack stack) {
        Objects.requireNonNull(stack);
        // Only the item and components carry over; the stack's count is not part of the spec.
        return new ItemStackSpec(ItemStackTemplate.fromNonEmptyStack(stack));
    }

    public static ItemStackSpec fromTemplate(ItemStackTemplate template) {
        return new ItemStackSpec(template);
    }

    /** The backing template. */
    public ItemStackTemplate template() {
        return template;
    }

    /** A new stack built from the template. */
    public ItemStack create() {
        return template.create();
    }
}
