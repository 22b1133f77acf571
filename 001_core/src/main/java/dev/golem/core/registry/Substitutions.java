package dev.golem.core.registry;

import dev.golem.core.GolemCore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Replacement factories for registry entries, by registry and id: a build asks {@link #resolve} for its factory and
 * gets the substitute when one is registered for that id, otherwise its own.
 *
 * <p>One substitution per entry: a second owner claiming the same id fails, naming both.
 */
public final class Substitutions {

    private record Substitution(String owner, Function<Object, ?> factory) {
    }

    /**
     * Outer keys are "block", "item", or "entry " plus a registry name. Inner keys are ids. Linked
     * maps keep the report in insertion order.
     */
    private static final Map<String, Map<String, Substitution>> BY_REGISTRY = new LinkedHashMap<>();
    /** The substitutions a build has used, by registry and id; the rest are reported by {@link #reportUnmatched()}. */
    private static final List<String> APPLIED = new ArrayList<>();

    static final String BLOCK = "block";
    static final String ITEM = "item";
    /**
     * The trailing space makes ENTRY + registry read as "entry <registry>".
     */
    static final String ENTRY = "entry ";

    private Substitutions() {
    }

    public static void block(String owner, String id, Function<BlockBehaviour.Properties, ? extends Block> factory) {
        // The raw cast drops the argument type. The factory receives whatever the resolving build
        // passes.
        put(BLOCK, owner, id, (Function) factory);
    }

    public static void item(String owner, String id, Function<Item.Properties, ? extends Item> factory) {
        put(ITEM, owner, id, (Function) factory);
    }

    public static <T> void entry(String owner, String registry, String id, Function<ResourceKey<T>, ? extends T> factory) {
        put(ENTRY + registry, owner, id, (Function) factory);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void put(String registry, String owner, String id, Function<Object, ?> factory) {
        synchronized (BY_REGISTRY) {
            // putIfAbsent keeps the first claim. A second claim throws, even from the same owner.
            Substitution previous = BY_REGISTRY.computeIfAbsent(registry, r -> new LinkedHashMap<>())
                    .putIfAbsent(id, new Substitution(owner, factory));
            if (previous != null) {
                throw new IllegalStateException(registry + " " + id + " is substituted by both "
                        + previous.owner() + " and " + owner + "; only one mod may replace an entry");
            }
        }
    }

    /** The factory for an entry: the original unless exactly this id is substituted, then the substitute. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <P, R> Function<P, ? extends R> resolve(String registry, String id, Function<P, ? extends R> original) {
        Substitution substitution;
        synchronized (BY_REGISTRY) {
            Map<String, Substitution> entries = BY_REGISTRY.get(registry);
            substitution = entries == null ? null : entries.get(id);
            if (substitution == null) {
                // An unsubstituted id leaves APPLIED unchanged.
                return original;
            }
            // APPLIED is a list, so resolving the same id twice records it twice.
            APPLIED.add(registry + " " + id);
        }
        // The log call runs after the lock is released.
        GolemCore.LOG.info("Substitution: {} {} is built by {}", registry, id, substitution.owner());
        return (Function) substitution.factory();
    }

    /** Logs every substitution that no build has used. */
    public static void reportUnmatched() {
        // This only means something once every build has called resolve. Earlier, pending
        // substitutions are reported as unmatched.
        synchronized (BY_REGISTRY) {
            BY_REGISTRY.forEach((registry, entries) -> entries.forEach((id, substitution) -> {
                if (!APPLIED.contains(registry + " " + id)) {
                    GolemCore.LOG.error("Substitution of {} {} by {} matched no registration",
                            registry, id, substitution.owner());
                }
            }));
        }
    }
}
