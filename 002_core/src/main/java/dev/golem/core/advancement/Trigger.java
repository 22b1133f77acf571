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

/**
 * A custom advancement trigger firing on Golem-semantic events, usable as a criterion.
 *
 * <p>Trigger type ids are registered under {@code <namespace>}, one deferred register per namespace.
 */
public final class Trigger {

    private final String id;
    private final Impl impl;

    private Trigger(String id, Impl impl) {
        this.id = id;
        this.impl = impl;
    }

    private static final Map<String, Trigger> BY_ID = new ConcurrentHashMap<>();

    /** Registers a custom trigger under {@code namespace:path}, or returns the one already registered. */
    public static synchronized Trigger register(String namespace, String path) {
        var triggerId = namespace + ":" + path;
        var existing = BY_ID.get(triggerId);
        if (existing != null) {
            return existing;
        }
        var impl = new Impl(Ids.of(namespace, path));
        // Each namespace gets its own deferred register, created on first use. The supplier
        // returns the same Impl that the returned Trigger wraps, so fire() reaches the registered
        // type.
        TYPES.computeIfAbsent(namespace, ns -> DeferredRegister.create(Registries.TRIGGER_TYPE, ns))
                .register(path, () -> impl);
        var trigger = new Trigger(triggerId, impl);
        BY_ID.put(triggerId, trigger);
        return trigger;
    }

    /**
     * Keyed by namespace and filled lazily by register.
     */
    private static final Map<String, DeferredRegister<CriterionTrigger<?>>> TYPES = new ConcurrentHashMap<>();

    public String id() {
        return id;
    }

    /** Fires this trigger for {@code player} with no kind, empty item, and zero value. */
    public void fire(ServerPlayer player) {
        this.fire(player, null, ItemStack.EMPTY, 0);
    }

    /** Fires this trigger for {@code player} reporting {@code kind} and everything else default. */
    public void fire(ServerPlayer player, String kind) {
        this.fire(player, kind, ItemStack.EMPTY, 0);
    }

    /** Fires this trigger for {@code player} reporting {@code stack} with no kind and zero value. */
    public void fire(ServerPlayer player, ItemStack stack) {
        this.fire(player, null, stack, 0);
    }

    /** Fires this trigger for {@code player} reporting {@code value} with no kind and an empty item. */
    public void fire(ServerPlayer player, double value) {
        this.fire(player, null, ItemStack.EMPTY, value);
    }

    /**
     * Fires this trigger for {@code player}. A null {@code stack} is treated as {@link ItemStack#EMPTY}
     * so callers can omit the item freely.
     */
    public void fire(ServerPlayer player, String kind, ItemStack stack, double value) {
        impl.fire(player, kind, stack == null ? ItemStack.EMPTY : stack, value);
    }

    /** True when {@code kinds} is empty or contains the reported kind. */
    public static boolean matches(List<String> kinds, String reportedKind) {
        // An empty filter accepts any kind, even null. A non-empty filter never matches a null
        // kind.
        if (kinds.isEmpty()) return true;
        return reportedKind != null && kinds.contains(reportedKind);
    }

    /** Internal Mojang plumbing — do not use directly. Fires with a kind + item + value. */
    private static final class Impl extends SimpleCriterionTrigger<Impl.Instance> {
        /**
         * The argument is not stored; the type's id comes from its deferred register entry.
         */
        Impl(Object id) {}

        void fire(ServerPlayer player, String reportedKind, ItemStack stack, double value) {
            // The inherited trigger checks each matching criterion's player predicate; test checks
            // the rest.
            trigger(player, inst -> inst.test(reportedKind, stack, value));
        }

        @Override
        public Codec<Instance> codec() {
            return Instance.CODEC;
        }

        /**
         * Shape-reusable criterion: optional player predicate, optional {@code kinds} filter (empty
         * matches any), optional {@code item} predicate matched against the supplied stack, optional
         * {@code value} range matched against the reported double.
         */
        record Instance(
                Optional<ContextAwarePredicate> player,
                List<String> kinds,
                Optional<ItemPredicate> item,
                Optional<MinMaxBounds.Doubles> value)
                implements SimpleCriterionTrigger.SimpleInstance {

            /**
             * An absent "kinds" field decodes to an empty list, which matches any kind. Other
             * absent fields skip their check.
             */
            static final Codec<Instance> CODEC = RecordCodecBuilder.create(i -> i.group(
                            EntityPredicate.ADVANCEMENT_CODEC
                                    .optionalFieldOf("player")
                                    .forGetter(Instance::player),
                            Codec.STRING
                                    .listOf()
                                    .optionalFieldOf("kinds", List.of())
                                    .forGetter(Instance::kinds),
                            ItemPredicate.CODEC
                                    .optionalFieldOf("item")
                                    .forGetter(Instance::item),
                            MinMaxBounds.Doubles.CODEC
                                    .optionalFieldOf("value")
                                    .forGetter(Instance::value))
                    .apply(i, Instance::new));

            boolean test(String reportedKind, ItemStack stack, double reportedValue) {
                if (!Trigger.matches(kinds, reportedKind)) return false;
                if (item.isPresent() && !item.get().test(stack)) return false;
                // The short fire overloads report 0, so a present value range must include 0 for
                // them to pass.
                if (value.isPresent() && !value.get().matches(reportedValue)) return false;
                return true;
            }
        }
    }
}
