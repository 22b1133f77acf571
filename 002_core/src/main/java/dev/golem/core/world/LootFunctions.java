/*
 * Turns a codec of a Transform into a registered loot item function type. register wraps the codec
 * in a Kind, whose codec maps each decoded transform to a Function record that points back at that
 * Kind, and registers it under namespace:id. At loot time Function.apply hands the stack to the
 * transform, and codec returns the Kind's codec so encoding goes through the same registered type.
 */
package dev.golem.core.world;

import com.mojang.serialization.MapCodec;

import dev.golem.core.registry.DeferredRegister;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

/**
 * Registers loot functions backed by a {@link Transform}.
 */
public final class LootFunctions {
    private LootFunctions() {}

    /** What changes a stack. */
    public interface Transform {
        ItemStack apply(ItemStack stack, LootContext context);
    }

    /**
     * One function type per registered transform, each with its own codec.
     */
    private static final class Kind<T extends Transform> {
        final MapCodec<Function<T>> codec;

        Kind(MapCodec<T> value) {
            // Passing this lets every decoded Function report the very codec instance that was
            // registered.
            codec = value.xmap(fn -> new Function<>(this, fn), fn -> fn.value);
        }
    }

    private record Function<T extends Transform>(Kind<T> kind, T value) implements LootItemFunction {
        @Override public ItemStack apply(ItemStack stack, LootContext context) {
            return value.apply(stack, context);
        }

        @Override public MapCodec<? extends LootItemFunction> codec() { return kind.codec; }
    }

    public static <T extends Transform> void register(String namespace, String id, MapCodec<T> codec) {
        Kind<T> kind = new Kind<>(codec);
        DeferredRegister.create(() -> Registries.LOOT_FUNCTION_TYPE, namespace).register(id, () -> kind.codec);
    }
}
