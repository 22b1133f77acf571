package dev.golem.core.rei;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.viewer.Subtypes;
import dev.golem.core.viewer.ViewerType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.entry.comparison.ItemComparatorRegistry;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The REI bridge entry point: the {@link ViewerType}-to-category id mapping
 * the other bridge classes share, and the item-comparator subtype backend.
 */
public final class Rei {
    /**
     * computeIfAbsent on a concurrent map hands every caller the same identifier for a type, even
     * when called from several threads.
     */
    private static final Map<ViewerType<?>, CategoryIdentifier<?>> IDS = new ConcurrentHashMap<>();

    /** The vanilla smelting display's category id. */
    static final CategoryIdentifier<?> SMELTING = CategoryIdentifier.of("minecraft", "plugins/smelting");

    private Rei() {}

    /** The {@code CategoryIdentifier} a viewer type's category registers under. */
    @SuppressWarnings("unchecked")
    public static <T> CategoryIdentifier<ReiDisplay<T>> id(ViewerType<T> type) {
        // The map's values are wildcards; the key's type parameter is what ties the stored
        // identifier to ReiDisplay<T>.
        return (CategoryIdentifier<ReiDisplay<T>>) IDS.computeIfAbsent(type,
                t -> CategoryIdentifier.of(t.namespace(), t.path()));
    }

    /**
     * The item-comparator subtype backend: folds golem components (and
     * interpreter outputs) into the comparator hash so items carrying
     * different values are told apart.
     */
    static void comparators(ItemComparatorRegistry registry, Subtypes.Declarations declarations) {
        declarations.register(new Subtypes() {
            @Override
            public void components(Item item, GolemComponent<?>... components) {
                // With no components nothing is registered, so the item keeps REI's default
                // comparison.
                if (components.length == 0) {
                    return;
                }
                registry.register((context, stack) -> {
                    // Join the components' string forms into one key; absent values count as empty.
                    StringBuilder key = new StringBuilder();
                    for (GolemComponent<?> component : components) {
                        Object value = component.get(stack).orElse(null);
                        // The leading '|' keeps positions apart: values "a","" give "|a|" while
                        // "","a" give "||a". An absent value and one whose string form is empty
                        // still fold to the same key.
                        key.append('|').append(value == null ? "" : value);
                    }
                    return hash(key);
                }, item);
            }

            @Override
            public void interpreter(Item item, Function<ItemStack, String> interpreter) {
                registry.register((context, stack) ->
                        hash(interpreter.apply(stack)), item);
            }
        });
    }

    /** 64-bit FNV-1a over the chars of the folded subtype key. */
    private static long hash(CharSequence text) {
        // Works on UTF-16 chars rather than bytes, so each step XORs in up to 16 bits. The long
        // multiply wraps modulo 2^64, which is the arithmetic FNV-1a uses.
        long hash = 0xcbf29ce484222325L;
        for (int i = 0; i < text.length(); i++) {
            hash ^= text.charAt(i);
            hash *= 0x100000001b3L;
        }
        return hash;
    }
}
