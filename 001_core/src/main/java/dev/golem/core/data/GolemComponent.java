package dev.golem.core.data;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * A mod-owned typed field on an item stack, backed by a data component:
 * declare ONCE, read/write anywhere with no NBT keys.
 *
 * <pre>{@code
 *   GolemComponent<Integer> TIER = GolemComponent.integer("copper", "tier");
 *   GolemComponent<List<ItemStack>> BAG = GolemComponent.of("copper", "bag",
 *       Codec.list(ItemStack.CODEC));
 *   GolemComponent<ItemStack> WRAPPED = GolemComponent.itemStack("copper", "wrapped");
 *
 *   TIER.set(stack, 3);
 *   int tier     = TIER.getOr(stack, 0);
 *   boolean has  = TIER.has(stack);
 *   TIER.update(stack, 0, t -> t + 1);
 * }</pre>
 *
 * <ul>
 *   <li>All reads return {@link Optional}.</li>
 *   <li>{@link #itemStack} stores an {@link ItemContainerContents};
 *       {@link #itemStackListCodec} is a list codec that allows empty stacks.</li>
 * </ul>
 *
 * Persistence and network sync come from the underlying
 * {@link DataComponentType}. Per-stack only — entity-scoped data lives in
 * {@link EntityData}.
 */
public final class GolemComponent<T> {

    /** One {@link DeferredRegister} per namespace, shared by every component
     *  declared under it. */
    private static final Map<String, DeferredRegister<DataComponentType<?>>>
            REGISTERS = new HashMap<>();

    /** Declared component keys ({@code ns:path}), in declaration order. */
    private static final Set<String> KEYS =
            Collections.synchronizedSet(new LinkedHashSet<>());

    /** Key → component, for {@link #legacyJson} lookups. */
    private static final Map<String, GolemComponent<?>> BY_KEY =
            new ConcurrentHashMap<>();

    /**
     * Builds a component type that persists and network-syncs through the
     * same {@code codec}.
     */
    static <T> DataComponentType<T> componentType(final Codec<T> codec) {
        // One codec drives both the save format and network sync, so the two cannot disagree. The
        // registry-aware stream codec lets codecs that need registries, such as item stacks, sync.
        return DataComponentType.<T>builder()
                .persistent(codec)
                .networkSynchronized(ByteBufCodecs.fromCodecWithRegistries(codec))
                .build();
    }

    private final String key;
    private final RegistryObject<DataComponentType<Object>> component;
    private final Function<T, Object> toStored;   // T → registered value type
    private final Function<Object, T> fromStored; // registered value type → T

    private GolemComponent(final String namespace, final String path,
                           final Supplier<Codec<T>> codec) {
        // The stored type equals T, so both conversions are identity.
        this(namespace, path, codec, value -> value, value -> value);
    }

    @SuppressWarnings("unchecked")
    private <S> GolemComponent(final String namespace, final String path,
                               final Supplier<Codec<S>> storedCodec,
                               final Function<T, S> toStored,
                               final Function<S, T> fromStored) {
        this.key = declare(namespace, path);
        // A second declaration with the same key replaces the first here, while KEYS keeps a
        // single entry.
        BY_KEY.put(key, this);
        // The first component of a namespace creates its register, and later ones share it.
        DeferredRegister<DataComponentType<?>> register = REGISTERS.computeIfAbsent(
            namespace,
            ns -> DeferredRegister.create(() -> Registries.DATA_COMPONENT_TYPE, ns)
        );
        // The stored type S is erased to Object, and toStored and fromStored are cast alongside
        // it. Because this constructor pairs them with storedCodec, the value put on a stack
        // always has the codec's type.
        this.component = (RegistryObject<DataComponentType<Object>>) (RegistryObject<?>)
                register.register(path, () -> componentType(storedCodec.get()));
        this.toStored = (Function<T, Object>) (Function<?, ?>) toStored;
        this.fromStored = (Function<Object, T>) fromStored;
    }

    /** Resolves {@code source} once and caches its non-null result. */
    private static <C> Supplier<C> memoize(final Supplier<C> source) {
        return new Supplier<C>() {
            private volatile C value;

            @Override
            public C get() {
                C resolved = value;
                if (resolved == null) {
                    value = resolved = Objects.requireNonNull(source.get(), "codec");
                }
                return resolved;
            }
        };
    }

    /** Records {@code ns:path} among the declared keys and returns it. */
    private static String declare(final String namespace, final String path) {
        String key = Ids.of(namespace, path).toString();
        KEYS.add(key);
        return key;
    }

    /** Full component key ({@code ns:path}). */
    public String key() {
        return key;
    }

    /**
     * Legacy JSON form of a declared component's stored value, if it has one.
     * Empty for unknown keys and null values.
     */
    public static Optional<JsonElement> legacyJson(final String key, final Tag value) {
        GolemComponent<?> component = BY_KEY.get(key);
        return component != null && value != null
                ? component.legacyJsonOf(value)
                : Optional.empty();
    }

    /** Snapshot copy of the declared component keys. */
    public static Set<String> declaredKeys() {
        // Iterating a synchronized set needs its lock. The returned set is unmodifiable, and
        // because it comes from Set.copyOf its iteration order is unspecified.
        synchronized (KEYS) {
            return Set.copyOf(KEYS);
        }
    }

    private Optional<JsonElement> legacyJsonOf(final Tag value) {
        return Optional.empty();
    }

    /** A typed component persisted with {@code codec}; use
     *  {@link #of(String, String, Supplier)} for a lazily-resolved codec. */
    public static <T> GolemComponent<T> of(final String namespace, final String path,
                                           final Codec<T> codec) {
        // Checked here so a null codec fails at declaration rather than later at registration.
        Objects.requireNonNull(codec);
        return new GolemComponent<>(namespace, path, () -> codec);
    }

    /** As {@link #of(String, String, Codec)}, but the codec is resolved lazily
     *  when the component type is registered. */
    public static <T> GolemComponent<T> of(final String namespace, final String path,
                                           final Supplier<Codec<T>> codec) {
        return new GolemComponent<>(namespace, path, Objects.requireNonNull(codec));
    }

    // ---- codec-backed factories ----

    /** A string component. */
    public static GolemComponent<String> string(final String namespace, final String path) {
        return of(namespace, path, Codec.STRING);
    }

    /** A 32-bit integer component. */
    public static GolemComponent<Integer> integer(final String namespace, final String path) {
        return of(namespace, path, Codec.INT);
    }

    /** A 64-bit integer component. */
    public static GolemComponent<Long> longValue(final String namespace, final String path) {
        return of(namespace, path, Codec.LONG);
    }

    /** A 32-bit floating-point component. */
    public static GolemComponent<Float> floatValue(final String namespace, final String path) {
        return of(namespace, path, Codec.FLOAT);
    }

    /** A raw NBT compound — the escape hatch for state not worth a bespoke codec. */
    public static GolemComponent<CompoundTag> compound(final String namespace, final String path) {
        return of(namespace, path, CompoundTag.CODEC);
    }

    /** The underlying {@link DataComponentType}; it holds the stored form, which is not T for {@link #itemStack}. */
    public DataComponentType<?> type() {
        return component.get();
    }

    /**
     * A component holding a single item stack, persisted as an
     * {@link ItemContainerContents}. For a list of possibly-empty slots, nest
     * {@link #itemStackListCodec()} instead.
     */
    public static GolemComponent<ItemStack> itemStack(final String namespace, final String path) {
        // The stack is stored as a one-element container. Reads return a copy via copyOne, so
        // changing the returned stack does not change the component; set it again to persist a
        // change.
        return new GolemComponent<>(namespace, path,
            () -> ItemContainerContents.CODEC,
            stack -> ItemContainerContents.fromItems(List.of(stack)),
            contents -> contents.copyOne());
    }

    /**
     * Codec for a {@code List<ItemStack>} built on {@link ItemStack#OPTIONAL_CODEC},
     * so empty slots are allowed in the list.
     */
    public static Codec<List<ItemStack>> itemStackListCodec() {
        // OPTIONAL_CODEC accepts empty stacks where ItemStack.CODEC does not.
        return ItemStack.OPTIONAL_CODEC.listOf();
    }

    /** Reads the value as an {@link Optional}; empty when the component is absent. */
    public Optional<T> get(final ItemStack stack) {
        Objects.requireNonNull(stack);
        Object stored = stack.get(component.get());
        // fromStored runs on every read, so for itemStack each call yields a new copy.
        return stored == null ? Optional.empty() : Optional.of(fromStored.apply(stored));
    }

    /** The value, or {@code defaultValue} when the component is absent. */
    public T getOr(final ItemStack stack, final T defaultValue) {
        return get(stack).orElse(defaultValue);
    }

    /** Writes the component onto the stack (replacing any existing value). */
    public void set(final ItemStack stack, final T value) {
        Objects.requireNonNull(stack);
        // Null is rejected; use remove to clear the component.
        Objects.requireNonNull(value);
        stack.set(component.get(), toStored.apply(value));
    }

    /** {@code true} if the stack carries the component. */
    public boolean has(final ItemStack stack) {
        Objects.requireNonNull(stack);
        return stack.has(component.get());
    }

    /** Removes the component, returning its previous value. */
    public Optional<T> remove(final ItemStack stack) {
        // Read before removing so the previous value can be returned. It is empty if the component
        // was absent.
        Optional<T> previous = get(stack);
        stack.remove(component.get());
        return previous;
    }

    /** Reads the value (or {@code defaultValue}), applies {@code operation}, and
     *  writes the result back — a read-modify-write convenience. */
    public T update(final ItemStack stack, final T defaultValue,
                    final UnaryOperator<T> operation) {
        // With TIER absent, update(stack, 0, t -> t + 1) writes and returns 1. A null result from
        // operation throws in set before anything is written.
        T value = Objects.requireNonNull(operation).apply(getOr(stack, defaultValue));
        set(stack, value);
        return value;
    }
}
