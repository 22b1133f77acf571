// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer, only what Golem Core uses.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

/** A weighted pool entry that drops at most one stack, through its functions. */
public abstract class LootPoolSingletonContainer {
    private final int weight;
    private final List<LootItemFunction> functions;

    protected LootPoolSingletonContainer(int weight, List<LootItemFunction> functions) {
        this.weight = weight;
        this.functions = List.copyOf(functions);
    }

    /**
     * Returns the plain weight, whereas Minecraft's entry weight also adds quality times the luck.
     */
    public int getWeight() {
        return weight;
    }

    protected abstract void createItemStack(Consumer<ItemStack> output, LootContext context);

    /** Drops this entry's stack, with every function applied in order. */
    public void expand(LootContext context, Consumer<ItemStack> output) {
        // No conditions are tested before the stack is made, unlike Minecraft's container, which
        // yields nothing when a condition fails.
        createItemStack(stack -> {
            for (LootItemFunction function : functions) {
                stack = function.apply(stack, context);
            }
            output.accept(stack);
        }, context);
    }

    public static class Builder<T> {
        private final Function<Builder<T>, LootPoolSingletonContainer> factory;
        int weight = 1;
        final List<LootItemFunction> functions = new ArrayList<>();

        Builder(Function<Builder<T>, LootPoolSingletonContainer> factory) {
            this.factory = factory;
        }

        public Builder<T> setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public Builder<T> apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return this;
        }

        public LootPoolSingletonContainer build() {
            return factory.apply(this);
        }
    }
}
