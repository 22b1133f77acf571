package dev.golem.core.world;

import dev.golem.core.data.GolemComponent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.item.ItemStack;

/**
 * Item equality that looks through registered components.
 */
public final class HeldItems {
    private HeldItems() {}

    private static final List<GolemComponent<?>> IGNORED = new CopyOnWriteArrayList<>();

    /** Register a component that {@link #sameApartFromIgnored} looks through. */
    public static void ignoreComponent(GolemComponent<?> component) {
        // A component that is already registered is not added twice.
        if (!IGNORED.contains(component)) IGNORED.add(component);
    }

    /**
     * Whether two stacks of the same item differ only in the registered components: at least one
     * of them carries one, and they match once each copy has those removed.
     */
    public static boolean sameApartFromIgnored(ItemStack a, ItemStack b) {
        if (IGNORED.isEmpty() || a.getItem() != b.getItem()) return false;
        boolean any = false;
        for (GolemComponent<?> holder : IGNORED)
            any |= holder.has(a) || holder.has(b);
        // If neither stack carries a registered component, the result is false even when the
        // stacks are otherwise equal.
        if (!any) return false;
        // The removal works on copies, so the caller's stacks keep their components.
        ItemStack ca = a.copy(), cb = b.copy();
        for (GolemComponent<?> holder : IGNORED) { holder.remove(ca); holder.remove(cb); }
        return ItemStack.matches(ca, cb);
    }
}
