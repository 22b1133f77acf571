package dev.golem.core.registry;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;
import dev.golem.core.world.CompatBlockItem;
import dev.golem.core.world.CompatItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A Forge-style deferred register: entries are collected as factories and only built when
 * the register is flushed into a {@link RegistrationSink}.
 *
 * <blockquote><pre>{@code
 * private static final DeferredRegister<Block> BLOCKS =
 *         DeferredRegister.create(Registries.BLOCK, MyMod.ID);
 *
 * public static final RegistryObject<Block> CITADEL_STONE =
 *         BLOCKS.register("citadel_stone", () -> new Block(BlockBehaviour.Properties.of()));
 * }</pre></blockquote>
 *
 * <p>{@link #register} only keeps what it is given; {@link #flushTo} hands each entry to the
 * sink as a supplier that builds it.
 */
public class DeferredRegister<T> {

    /** Every DeferredRegister created, in creation order. */
    private static final List<DeferredRegister<?>> ALL = new ArrayList<>();

    /** The registries {@link #flushAll} fills first, in this order; all others follow. */
    private static List<ResourceKey<? extends Registry<?>>> flushOrder() {
        // Blocks are filled before items because a block item's factory calls its block's supplier
        // when the item is built. Sounds and fluids come first, and entity types come before
        // items.
        return List.of(
                Registries.SOUND_EVENT, Registries.FLUID, Registries.BLOCK,
                Registries.ENTITY_TYPE, Registries.ITEM);
    }

    /**
     * Resolved once and then reused, so every RegistryObject and every flush sees the same
     * registry key.
     */
    private final Supplier<? extends ResourceKey<? extends Registry<T>>> registryKey;
    protected final String namespace;

    /** Insertion-ordered, so entries are flushed in registration order. */
    private final Map<String, Function<ResourceKey<T>, ? extends T>> entries = new LinkedHashMap<>();
    /**
     * Holds the same names as entries. Each key is lazy, so the RegistryObject and the flush share
     * one ResourceKey instance.
     */
    private final Map<String, Supplier<ResourceKey<T>>> keys = new LinkedHashMap<>();
    /**
     * Once set, later register calls still store their entries, but a second flush is ignored, so
     * those entries never reach a sink.
     */
    private volatile boolean flushed;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        // Checked here so a null key fails at construction, not on the first get of the wrapping
        // supplier.
        this(constant(Objects.requireNonNull(registryKey)), namespace);
    }

    /**
     * @param registryKey resolved on first use and then cached
     */
    protected DeferredRegister(Supplier<? extends ResourceKey<? extends Registry<T>>> registryKey, String namespace) {
        this.registryKey = lazy(Objects.requireNonNull(registryKey));
        this.namespace = Objects.requireNonNull(namespace);
        // Registers may be created from several threads; all() copies the list under the same
        // lock.
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    /** Forge-style: {@code DeferredRegister.create(Registries.BLOCK, MyMod.ID)}. */
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    /** For a registry key that is only resolved on first use. */
    public static <T> DeferredRegister<T> create(
            Supplier<? extends ResourceKey<? extends Registry<T>>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    private static <K> Supplier<K> constant(K value) {
        return () -> value;
    }

    /** Memoizes the first value {@code source} returns, which must not be null. */
    private static <K> Supplier<K> lazy(Supplier<? extends K> source) {
        return new Supplier<>() {
            private volatile K value;

            @Override
            public K get() {
                // Reads the volatile field once. Two threads may both call source.get() before
                // either stores a value, so the source must give equal results on every call.
                K resolved = value;
                if (resolved == null) {
                    // A null result throws and is not cached, so the next call asks the source
                    // again.
                    value = resolved = Objects.requireNonNull(source.get());
                }
                return resolved;
            }
        };
    }

    /** An item register with the helpers in {@link Items}. */
    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    /** A block register with the helpers in {@link Blocks}. */
    public static Blocks createBlocks(String namespace) {
        return new Blocks(namespace);
    }

    public static BlockEntityTypes createBlockEntityTypes(String namespace) {
        return new BlockEntityTypes(namespace);
    }

    public static MenuTypes createMenuTypes(String namespace) {
        return new MenuTypes(namespace);
    }

    public static Sounds createSounds(String namespace) {
        return new Sounds(namespace);
    }

    public static EntityTypes createEntityTypes(String namespace) {
        return new EntityTypes(namespace);
    }

    /**
     * Registers {@code name} under this register's namespace; the object is built when the
     * register is flushed. The factory receives the entry's {@link ResourceKey}, e.g. for
     * {@code new Item(new Item.Properties().setId(key))}.
     */
    public <I extends T> RegistryObject<I> register(String name, Function<ResourceKey<T>, ? extends I> factory) {
        // A duplicate throws and keeps the first factory. This check runs before the flushed
        // check, so a duplicate after a flush also throws.
        if (entries.putIfAbsent(name, factory) != null) {
            throw new IllegalArgumentException(
                    "Duplicate registration: " + namespace + ":" + name);
        }
        // The entry is still stored, but it is never handed to a sink.
        if (flushed) {
            GolemCore.LOG.error("{}:{} was registered after its registry was filled; "
                    + "it will not exist", namespace, name);
        }
        // Built lazily because the registry key may not be resolvable yet when register is called.
        Supplier<ResourceKey<T>> key =
                lazy(() -> ResourceKey.create(getRegistryKey(), Ids.of(namespace, name)));
        keys.put(name, key);
        return new RegistryObject<>(registryKey, key);
    }

    /** {@link #register(String, Function)} for the common case that does not need its own key. */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        // The supplier ignores the key; use the Function overload when the object must carry its
        // id.
        return register(name, key -> supplier.get());
    }

    /** The registry this register fills; safe to call before flush. */
    public ResourceKey<? extends Registry<T>> getRegistryKey() {
        return registryKey.get();
    }

    public String namespace() {
        return namespace;
    }

    /** Hands every entry to {@code sink}; a second call is logged and ignored. */
    public void flushTo(RegistrationSink sink) {
        if (flushed) {
            GolemCore.LOG.warn("A {} register for {} was flushed twice; "
                    + "the second flush was ignored", Ids.keyId(getRegistryKey()), namespace);
            return;
        }
        // Set before the loop, so a register call made while the sink builds entries is logged as
        // late.
        flushed = true;
        ResourceKey<? extends Registry<T>> registry = getRegistryKey();
        String registryPath = Ids.keyId(registry).getPath();
        entries.forEach((name, original) -> {
            // Never null, because register always stores a key under the same name as the factory.
            ResourceKey<T> key = keys.get(name).get();
            // A substitute is resolved here, at flush time.
            Function<ResourceKey<T>, ? extends T> factory = Substitutions.resolve(
                    "entry " + registryPath, namespace + ":" + name, original);
            // Nothing is built here; the object is created only when the sink calls the supplier.
            sink.accept(registry, key, () -> factory.apply(key));
        });
    }

    /** Flushes every register created so far whose registry is {@code registry}. */
    public static void flushRegistry(ResourceKey<? extends Registry<?>> registry, RegistrationSink sink) {
        for (DeferredRegister<?> register : all()) {
            if (register.getRegistryKey().equals(registry)) {
                register.flushTo(sink);
            }
        }
    }

    /** Flushes every DeferredRegister into vanilla's built-in registries. */
    public static void flushAllToVanilla() {
        flushAll((registryKey, key, supplier) -> {
            // Unchecked cast, because the key's type argument is not known here. getValueOrThrow
            // throws if no built-in registry has this key.
            Registry<Object> registry = (Registry<Object>) BuiltInRegistries.REGISTRY.getValueOrThrow(registryKey);
            // Builds the object immediately, so with flushAll every block exists before any item
            // factory runs.
            Registry.register(registry, key, supplier.get());
        });
    }

    /**
     * Flushes every register: those for the registries in {@link #flushOrder} first, in that
     * order, then all others.
     */
    public static void flushAll(RegistrationSink sink) {
        // A copy, so removeIf leaves ALL untouched. Registers created during this flush are not
        // included.
        List<DeferredRegister<?>> remaining = new ArrayList<>(all());
        for (ResourceKey<? extends Registry<?>> order : flushOrder()) {
            // Removes each register it flushes, so the final pass cannot flush it again.
            remaining.removeIf(dr -> {
                if (dr.getRegistryKey().equals(order)) {
                    dr.flushTo(sink);
                    return true;
                }
                return false;
            });
        }
        // The remaining registers are flushed in creation order.
        remaining.forEach(dr -> dr.flushTo(sink));
    }

    public static List<DeferredRegister<?>> all() {
        synchronized (ALL) {
            return Collections.unmodifiableList(new ArrayList<>(ALL));
        }
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) {
            super(() -> Registries.ITEM, namespace);
        }

        public <I extends Item> RegistryObject<I> registerItem(
                String name, Function<Item.Properties, ? extends I> factory,
                UnaryOperator<Item.Properties> properties) {
            String id = namespace + ":" + name;
            // The properties operator runs first and setId(key) runs after it, so an id set by the
            // operator is replaced. This lookup runs at build time, inside the factory that
            // flushTo looks up again.
            return register(name, key -> Substitutions.resolve("item", id, factory)
                    .apply(properties.apply(new Item.Properties()).setId(key)));
        }

        public <I extends Item> RegistryObject<I> registerItem(
                String name, Function<Item.Properties, ? extends I> factory) {
            return registerItem(name, factory, UnaryOperator.identity());
        }

        /** A plain {@link CompatItem}. */
        public RegistryObject<Item> registerSimpleItem(String name, UnaryOperator<Item.Properties> properties) {
            return registerItem(name, CompatItem::new, properties        );
        }

        public RegistryObject<Item> registerSimpleItem(String name) {
            return registerSimpleItem(name, UnaryOperator.identity());
        }

        /** A {@link CompatBlockItem} for {@code block}, using the block's description id. */
        public RegistryObject<BlockItem> registerBlockItem(
                String name, Supplier<? extends Block> block, UnaryOperator<Item.Properties> properties) {
            // block.get() runs only when the item is built, so the block must be registered by
            // then. flushAll ensures this.
            return registerItem(name, props -> new CompatBlockItem(block.get(), props           ),
                    p -> properties.apply(p).useBlockDescriptionPrefix());
        }

        public RegistryObject<BlockItem> registerBlockItem(String name, Supplier<? extends Block> block) {
            return registerBlockItem(name, block, UnaryOperator.identity());
        }
    }

    public static class Blocks extends DeferredRegister<Block> {
        protected Blocks(String namespace) {
            super(() -> Registries.BLOCK, namespace);
        }

        public <B extends Block> RegistryObject<B> registerBlock(
                String name, Function<BlockBehaviour.Properties, ? extends B> factory,
                UnaryOperator<BlockBehaviour.Properties> properties) {
            String id = namespace + ":" + name;
            // The properties operator runs first and setId(key) runs after it, so the entry's key
            // always wins.
            return register(name, key -> Substitutions.resolve("block", id, factory)
                    .apply(properties.apply(BlockBehaviour.Properties.of()).setId(key)));
        }

        public <B extends Block> RegistryObject<B> registerBlock(
                String name, Function<BlockBehaviour.Properties, ? extends B> factory) {
            return registerBlock(name, factory, UnaryOperator.identity());
        }

        /** A plain {@link Block}. */
        public RegistryObject<Block> registerSimpleBlock(String name, UnaryOperator<BlockBehaviour.Properties> properties) {
            return registerBlock(name, Block::new, properties);
        }

        public RegistryObject<Block> registerSimpleBlock(String name) {
            return registerSimpleBlock(name, UnaryOperator.identity());
        }
    }

    public static class BlockEntityTypes extends DeferredRegister<BlockEntityType<?>> {
        protected BlockEntityTypes(String namespace) {
            super(() -> Registries.BLOCK_ENTITY_TYPE, namespace);
        }
    }

    public static class MenuTypes extends DeferredRegister<MenuType<?>> {
        protected MenuTypes(String namespace) {
            super(() -> Registries.MENU, namespace);
        }
    }

    public static class Sounds extends DeferredRegister<SoundEvent> {
        protected Sounds(String namespace) {
            super(() -> Registries.SOUND_EVENT, namespace);
        }
    }

    public static class EntityTypes extends DeferredRegister<EntityType<?>> {
        protected EntityTypes(String namespace) {
            super(() -> Registries.ENTITY_TYPE, namespace);
        }
    }
}
