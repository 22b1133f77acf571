package dev.golem.core.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.advancements.criterion.ItemPredicate;
import net.minecraft.advancements.criterion.MinMaxBounds;
import net.minecraft.advancements.criterion.SimpleCriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** A data-mintable advancement trigger: a criterion an advancement JSON can reference
 * by id, raised in code through [fire].
 *
 * Each criterion's own filters (player predicate, kind list, item, value bounds) are
 * checked here against what the mod fired.
 *
 * [register] is idempotent per (namespace, path), so registering the same trigger
 * twice returns the first one. */
public final class Trigger {

    /**
     * Keyed by "namespace:path", the same string id() returns.
     */
    private static final Map<String, Trigger> BY_ID = new ConcurrentHashMap<>();

    private final String id;
    private final Impl impl;

    private Trigger(String id, Impl impl) {
        this.id = id;
        this.impl = impl;
    }

    /** Mint (idempotently) the trigger for (namespace, path). */
    public static synchronized Trigger register(String namespace, String path) {
        String key = namespace + ":" + path;
        Trigger existing = BY_ID.get(key);
        if (existing != null) return existing;

        Impl impl = new Impl(Ids.of(namespace, path));
        // One DeferredRegister per namespace, shared by every trigger minted under it.
        TYPES.computeIfAbsent(namespace, ns -> DeferredRegister.create(Registries.TRIGGER_TYPE, ns))
                .register(path, () -> impl);
        Trigger trigger = new Trigger(key, impl);
        BY_ID.put(key, trigger);
        return trigger;
    }

    /**
     * Initialized with the class, before any register call can run, even though it is declared
     * below register.
     */
    private static final Map<String, DeferredRegister<CriterionTrigger<?>>> TYPES =
            new ConcurrentHashMap<>();

    public String id() {
        return id;
    }

    /** Raise this trigger for [player] with no data. */
    public void fire(ServerPlayer player) {
        fire(player, null, ItemStack.EMPTY, 0.0);
    }

    /** Raise this trigger for [player] with a kind. */
    public void fire(ServerPlayer player, String kind) {
        fire(player, kind, ItemStack.EMPTY, 0.0);
    }

    /** Raise this trigger for [player] with an item - which a criterion's own `item`
     * filter can match against. */
    public void fire(ServerPlayer player, ItemStack stack) {
        fire(player, null, stack, 0.0);
    }

    /** Raise this trigger for [player] with a numeric value - which a criterion's own
     * `value` bounds ([MinMaxBounds.Doubles]) can match against. */
    public void fire(ServerPlayer player, double value) {
        fire(player, null, ItemStack.EMPTY, value);
    }

    /** Raise this trigger for [player] with any combination of [kind], [stack], and
     * [value]. A null stack counts as empty. */
    public void fire(ServerPlayer player, String kind, ItemStack stack, double value) {
        impl.fire(player, kind, stack == null ? ItemStack.EMPTY : stack, value);
    }

    private static final class Impl extends SimpleCriterionTrigger<Impl.Instance> {

        Impl(Object id) {
        }

        @Override
        public Codec<Instance> codec() {
            return Instance.CODEC;
        }

        void fire(ServerPlayer player, String kind, ItemStack stack, double value) {
            // SimpleCriterionTrigger walks this player's criteria for the trigger and checks their
            // player predicate; test decides the rest.
            trigger(player, instance -> instance.test(kind, stack, value));
        }

        /** A criterion's own parsed filters. */
        record Instance(
                Optional<ContextAwarePredicate> player,
                List<String> kinds,
                Optional<ItemPredicate> item,
                Optional<MinMaxBounds.Doubles> value
        ) implements SimpleInstance {

            static final Codec<Instance> CODEC = RecordCodecBuilder.create(instance ->
                    instance.group(
                            EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(Instance::player),
                            Codec.STRING.listOf().optionalFieldOf("kinds", List.of()).forGetter(Instance::kinds),
                            ItemPredicate.CODEC.optionalFieldOf("item").forGetter(Instance::item),
                            MinMaxBounds.Doubles.CODEC.optionalFieldOf("value").forGetter(Instance::value)
                    ).apply(instance, Instance::new));

            /**
             * Every filter a criterion declares must pass, and absent filters pass. E.g. kinds
             * ["a"] with value 1..5 matches fire(p, "a", EMPTY, 3.0) but not fire(p, 3.0), whose
             * kind is null.
             */
            boolean test(String kind, ItemStack stack, double amount) {
                if (!Trigger.matches(kinds, kind)) {
                    return false;
                }
                if (item.isPresent() && !item.get().test(stack)) {
                    return false;
                }
                // Overloads without a value report 0.0, so bounds that exclude 0 reject those
                // calls.
                return value.isEmpty() || value.get().matches(amount);
            }
        }
    }

    /** A criterion matches when its `kinds` list is empty or contains the reported kind
     * exactly. A null [kind] only matches a criterion that declared no `kinds` filter. */
    public static boolean matches(List<String> kinds, String kind) {
        // Case-sensitive String equality; there is no prefix or pattern matching.
        return kinds.isEmpty() || (kind != null && kinds.contains(kind));
    }
}
