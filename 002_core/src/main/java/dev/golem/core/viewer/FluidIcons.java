package dev.golem.core.viewer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.jspecify.annotations.Nullable;

/**
 * The map's icons for containers that carry a fluid. Declarative: each icon item is
 * declared with how to read the fluid its stacks carry.
 */
public final class FluidIcons {

    /**
     * What a stack carries: a {@code fluid}, and {@code milliBuckets} of it.
     * {@code alsoFiledUnder} names every other fluid the stack answers to.
     */
    public record Amount(Fluid fluid, long milliBuckets, List<Fluid> alsoFiledUnder) {

        /**
         * The stack answers to no other fluids.
         */
        public Amount(Fluid fluid, long milliBuckets) {
            this(fluid, milliBuckets, List.of());
        }
    }

    @FunctionalInterface
    public interface Declaration {

        /**
         * Null when the stack carries no fluid.
         */
        @Nullable Amount fluidOf(ItemStack stack);
    }

    /**
     * One declaration per item; declaring an item again replaces the earlier one.
     */
    private static final Map<Item, Declaration> DECLARED = new ConcurrentHashMap<>();

    private FluidIcons() {
    }

    /** Declares how to read the fluid carried by stacks of {@code icon}. */
    public static void declare(Item icon, Declaration declaration) {
        DECLARED.put(icon, declaration);
    }

    public static @Nullable Amount fluidOf(ItemStack stack) {
        // Empty stacks and undeclared items never reach a declaration.
        Declaration declaration = stack.isEmpty() ? null : DECLARED.get(stack.getItem());
        Amount amount = declaration == null ? null : declaration.fluidOf(stack);
        // The empty fluid reads as nothing, so callers never get an Amount of Fluids.EMPTY. A real
        // fluid with 0 milliBuckets still comes back.
        return amount == null || amount.fluid() == Fluids.EMPTY ? null : amount;
    }
}
