package dev.golem.core.registry;

import dev.golem.core.Ids;
import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.Tags;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers entries through the {@link DeferredRegister}s of one namespace; each call goes to the register that owns
 * that kind of entry.
 */
public class Registrar {

    private final List<DeferredRegister<?>> registers;
    private final String namespace;

    /**
     * Lookups return the first register that matches, so when two registers could serve one call,
     * the one given earlier wins.
     */
    protected Registrar(DeferredRegister<?>... registers) {
        if (registers.length == 0) {
            throw new IllegalArgumentException("a registrar needs at least one register");
        }
        // List.of rejects a null register with a NullPointerException.
        this.registers = List.of(registers);
        // The first register sets the namespace. Every register, the first included, must then
        // match it, or construction fails.
        this.namespace = registers[0].namespace();
        for (DeferredRegister<?> register : registers) {
            if (!register.namespace().equals(namespace)) {
                throw new IllegalArgumentException(
                        "a registrar's registers share one namespace: " + namespace + " and " + register.namespace());
            }
        }
    }

    public static Registrar of(DeferredRegister<?>... registers) {
        return new Registrar(registers);
    }

    public String namespace() {
        return namespace;
    }

    /** Item-tag memberships declared on block handles, each recorded as {@code "id -> #tag"}. */
    private static final java.util.Set<String> BLOCK_ITEM_TAG_MEMBERS =
            java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>());

    /**
     * A synchronized set must be locked by hand while it is iterated, and Set.copyOf iterates it.
     * The copy is an unmodifiable snapshot: later additions do not show in it.
     */
    public static java.util.Set<String> blockItemTagMembers() {
        synchronized (BLOCK_ITEM_TAG_MEMBERS) {
            return java.util.Set.copyOf(BLOCK_ITEM_TAG_MEMBERS);
        }
    }

    /** Registers a block built from properties customised by {@code properties}. */
    public <B extends Block> Handle<B> block(String name,
            Function<BlockBehaviour.Properties, ? extends B> factory,
            UnaryOperator<BlockBehaviour.Properties> properties) {
        // Kind.BLOCK is what lets model, loot, block tags and item tags be chained on this handle.
        return new Handle<>(blocks().registerBlock(name, factory, properties), namespace, name, Kind.BLOCK);
    }

    /** Registers a block built from the default properties. */
    public <B extends Block> Handle<B> block(String name,
            Function<BlockBehaviour.Properties, ? extends B> factory) {
        return new Handle<>(blocks().registerBlock(name, factory), namespace, name, Kind.BLOCK);
    }

    /** A plain block with properties customised by {@code properties}. */
    public Handle<Block> simpleBlock(String name, UnaryOperator<BlockBehaviour.Properties> properties) {
        // The register builds this block, so no factory is passed.
        return new Handle<>(blocks().registerSimpleBlock(name, properties), namespace, name, Kind.BLOCK);
    }

    public <I extends Item> Handle<I> item(String name,
            Function<Item.Properties, ? extends I> factory,
            UnaryOperator<Item.Properties> properties) {
        return new Handle<>(items().registerItem(name, factory, properties), namespace, name, Kind.ITEM);
    }

    public <I extends Item> Handle<I> item(String name, Function<Item.Properties, ? extends I> factory) {
        return new Handle<>(items().registerItem(name, factory), namespace, name, Kind.ITEM);
    }

    public Handle<Item> simpleItem(String name, UnaryOperator<Item.Properties> properties) {
        return new Handle<>(items().registerSimpleItem(name, properties), namespace, name, Kind.ITEM);
    }

    public Handle<Item> item(String name) {
        return new Handle<>(items().registerSimpleItem(name), namespace, name, Kind.ITEM);
    }

    /** A block item registered under the block's own path. */
    public Handle<BlockItem> blockItem(RegistryObject<? extends Block> block) {
        // The item id is this registrar's namespace plus the block's path, even when the block was
        // registered under another namespace.
        String name = path(block);
        return new Handle<>(items().registerBlockItem(name, block), namespace, name, Kind.ITEM);
    }

    public Handle<BlockItem> blockItem(RegistryObject<? extends Block> block, UnaryOperator<Item.Properties> properties) {
        String name = path(block);
        return new Handle<>(items().registerBlockItem(name, block, properties), namespace, name, Kind.ITEM);
    }

    /** An item of any {@link Item} class for a block, registered under the block's path; its factory is given the block. */
    @SuppressWarnings("unchecked")
    public <B extends Block, I extends Item> Handle<I> blockItem(RegistryObject<B> block,
            java.util.function.BiFunction<? super B, Item.Properties, ? extends I> factory,
            UnaryOperator<Item.Properties> properties) {
        // block.get() runs inside the factory, so the block is only looked up when the item is
        // built. If the block is not in its registry by then, the lookup throws.
        String name = path(block);
        return new Handle<>(items().registerItem(name,
                (Item.Properties p) -> factory.apply(block.get(), p), properties), namespace, name, Kind.ITEM);
    }

    public <E extends BlockEntity> Handle<BlockEntityType<E>> blockEntity(String name,
            java.util.function.Supplier<BlockEntityType<E>> type) {
        // A DeferredRegister.BlockEntityTypes is preferred. Otherwise a plain register for the
        // block-entity-type registry is used.
        DeferredRegister<?> register = find(DeferredRegister.BlockEntityTypes.class, () -> Registries.BLOCK_ENTITY_TYPE);
        return registerOn(register, name, type);
    }

    /** An entity type whose handle can be put in an {@link EntityTag}. */
    public <E extends net.minecraft.world.entity.Entity> EntityHandle<E> entity(String name,
            java.util.function.Supplier<net.minecraft.world.entity.EntityType<E>> type) {
        // The entry key is ignored and the supplier is called on its own.
        return entity(name, key -> type.get());
    }

    /** An entity type whose build receives the key the type registers under. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E extends net.minecraft.world.entity.Entity> EntityHandle<E> entity(String name,
            java.util.function.Function<net.minecraft.resources.ResourceKey<
                    net.minecraft.world.entity.EntityType<?>>, net.minecraft.world.entity.EntityType<E>> type) {
        DeferredRegister register = find(DeferredRegister.EntityTypes.class, () -> Registries.ENTITY_TYPE);
        // This is a raw call because the register's element type is wildcarded. The object is
        // wrapped so its id and tags use this registrar's namespace.
        RegistryObject<net.minecraft.world.entity.EntityType<E>> object = register.register(name, type);
        return new EntityHandle<>(object, namespace, name);
    }

    public <M extends AbstractContainerMenu> Handle<MenuType<M>> menu(String name,
            java.util.function.Supplier<MenuType<M>> type) {
        return registerOn(find(DeferredRegister.MenuTypes.class, () -> Registries.MENU), name, type);
    }

    public Handle<net.minecraft.sounds.SoundEvent> sound(String name) {
        // The sound's own id equals its registration id, namespace:name.
        return registerOn(find(DeferredRegister.Sounds.class, () -> Registries.SOUND_EVENT), name,
                () -> net.minecraft.sounds.SoundEvent.createVariableRangeEvent(Ids.of(namespace, name)));
    }

    /** Registers into any registry this registrar was given a register for. */
    @SuppressWarnings("unchecked")
    public <T, R extends T> Handle<R> register(net.minecraft.resources.ResourceKey<? extends Registry<T>> registry,
            String name, java.util.function.Supplier<? extends R> value) {
        // The first register whose registry key matches wins, typed subclasses included.
        return registerOn(find(registry), name, value);
    }

    private <R> Handle<R> registerOn(DeferredRegister register, String name,
            java.util.function.Supplier<? extends R> value) {
        RegistryObject<R> object = register.register(name, value);
        // Kind.OTHER makes model, icon, loot, tag and tab throw on this handle.
        return new Handle<>(object, namespace, name, Kind.OTHER);
    }

    /**
     * The first Blocks register given wins; any later one is never used here.
     */
    private DeferredRegister.Blocks blocks() {
        for (DeferredRegister<?> register : registers) {
            if (register instanceof DeferredRegister.Blocks blocks) {
                return blocks;
            }
        }
        throw new IllegalStateException("this registrar was given no DeferredRegister.Blocks");
    }

    private DeferredRegister.Items items() {
        for (DeferredRegister<?> register : registers) {
            if (register instanceof DeferredRegister.Items items) {
                return items;
            }
        }
        throw new IllegalStateException("this registrar was given no DeferredRegister.Items");
    }

    private DeferredRegister<?> find(net.minecraft.resources.ResourceKey<? extends Registry<?>> registry) {
        for (DeferredRegister<?> register : registers) {
            if (register.getRegistryKey().equals(registry)) {
                return register;
            }
        }
        throw new IllegalStateException("this registrar was given no register for " + registry);
    }

    /**
     * Lookup by class comes first. The key supplier is only evaluated when that fails.
     */
    private DeferredRegister<?> find(Class<? extends DeferredRegister> kind,
            java.util.function.Supplier<? extends net.minecraft.resources.ResourceKey<? extends Registry<?>>> registry) {
        for (DeferredRegister<?> register : registers) {
            if (kind.isInstance(register)) {
                return register;
            }
        }
        // Without a register of the given kind, fall back to an untyped register for the same registry.
        net.minecraft.resources.ResourceKey<? extends Registry<?>> key = registry.get();
        for (DeferredRegister<?> register : registers) {
            // Typed registers were already matched by class above. Here only plain registers are
            // matched by key, so a typed register never serves another kind's call.
            if (!typed(register) && register.getRegistryKey().equals(key)) {
                return register;
            }
        }
        throw new IllegalStateException("this registrar was given no register for " + key);
    }

    /** Whether the register is one of the typed subclasses this registrar looks up by kind. */
    private static boolean typed(DeferredRegister<?> register) {
        return register instanceof DeferredRegister.Blocks || register instanceof DeferredRegister.Items
                || register instanceof DeferredRegister.BlockEntityTypes
                || register instanceof DeferredRegister.MenuTypes
                || register instanceof DeferredRegister.Sounds
                || register instanceof DeferredRegister.EntityTypes;
    }

    /** The path a {@link Handle} remembers, otherwise the path of the object's id. */
    private static String path(RegistryObject<?> object) {
        // A Handle keeps the path it was registered under. Any other object derives its path from
        // its id.
        return object instanceof Handle<?> handle ? handle.path : object.getId().getPath();
    }

    /** What a freshly registered entry is; the builder decorations only make sense for the first two. */
    enum Kind { BLOCK, ITEM, OTHER }

    /**
     * A {@link RegistryObject} that remembers its namespace, path and kind, with builder methods declaring the
     * models, loot, tags and creative-tab listings of the entry.
     */
    public static final class Handle<T> extends RegistryObject<T> {

        private final String namespace;
        private final String path;
        private final Kind kind;

        private Handle(RegistryObject<T> object, String namespace, String path, Kind kind) {
            // Only the registry key and entry key suppliers are copied. The handle looks its value
            // up and caches it on its own.
            super(object);
            this.namespace = namespace;
            this.path = path;
            this.kind = kind;
        }

        /** The registered path. */
        public String path() {
            return path;
        }

        /** The registered namespace. */
        public String namespace() {
            return namespace;
        }

        /** The registered id, {@code "namespace:path"}. */
        public String id() {
            return namespace + ":" + path;
        }

        /** Declares this block's model from its registered name. Blocks only. */
        public Handle<T> model(java.util.function.UnaryOperator<Dejson.Declaration> declaration) {
            require(Kind.BLOCK, "model");
            // The declaration returned by the operator is the one registered, so the operator must
            // return it.
            declaration.apply(Dejson.block(namespace, path)).register();
            return this;
        }

        /** Declares this entry's item model from its registered name. Blocks and items only. */
        public Handle<T> icon(java.util.function.UnaryOperator<Dejson.ItemDeclaration> declaration) {
            // Both blocks and items have an item model.
            if (kind == Kind.OTHER) {
                throw new IllegalStateException(id() + " is neither a block nor an item");
            }
            declaration.apply(Dejson.item(namespace, path)).register();
            return this;
        }

        /** Declares this block's loot table from its registered name. Blocks only. */
        public Handle<T> loot(Loot loot) {
            require(Kind.BLOCK, "loot");
            loot.declare(namespace, path);
            return this;
        }

        /** Puts this entry in a block tag. Blocks only. */
        public Handle<T> tag(BlockTag tag) {
            require(Kind.BLOCK, "a block tag");
            Tags.member("block", tag.namespace(), tag.path(), id());
            return this;
        }

        /**
         * Puts this entry in an item tag. When it is a block, the membership is also recorded where
         * {@link Registrar#blockItemTagMembers()} can see it.
         */
        public Handle<T> tag(ItemTag tag) {
            if (kind == Kind.OTHER) {
                throw new IllegalStateException(id() + " is neither a block nor an item");
            }
            if (kind == Kind.BLOCK) {
                // Repeated declarations of the same membership collapse, because the record is a
                // set.
                BLOCK_ITEM_TAG_MEMBERS.add(id() + " -> #" + tag.namespace() + ":" + tag.path());
            }
            Tags.member("item", tag.namespace(), tag.path(), id());
            return this;
        }

        /** Lists this item in a creative tab. Items only. */
        public Handle<T> tab(TabTarget tab) {
            require(Kind.ITEM, "a creative tab");
            // This cast is unchecked. Only the ITEM kind, checked above, backs it.
            @SuppressWarnings("unchecked")
            RegistryObject<? extends Item> item = (RegistryObject<? extends Item>) this;
            tab.list(item);
            return this;
        }

        /** Applies a preset to this handle. */
        public Handle<T> transform(Preset preset) {
            preset.applyTo(this);
            return this;
        }

        /** Runs an action on this handle and returns it. */
        public Handle<T> andThen(Consumer<? super Handle<T>> action) {
            action.accept(this);
            return this;
        }

        /** Adds this entry to a roster and returns it. */
        public Handle<T> addTo(java.util.Collection<? super Handle<T>> roster) {
            roster.add(this);
            return this;
        }

        public boolean isBlock() {
            return kind == Kind.BLOCK;
        }

        private void require(Kind expected, String what) {
            if (kind != expected) {
                // Locale.ROOT keeps the lowercasing independent of the default locale. For
                // example, a BLOCK handle asked for a tab gives "ns:foo is a block registration; a
                // creative tab belongs on a item".
                throw new IllegalStateException(id() + " is a " + kind.name().toLowerCase(java.util.Locale.ROOT)
                        + " registration; " + what + " belongs on a " + expected.name().toLowerCase(java.util.Locale.ROOT));
            }
        }
    }

    /** The entity-type counterpart of {@link Handle}, with entity-type tag membership. */
    public static final class EntityHandle<E extends net.minecraft.world.entity.Entity> extends RegistryObject<net.minecraft.world.entity.EntityType<E>> {

        private final String namespace;
        private final String path;

        /**
         * Entity handles carry no kind. The only decoration they take is an entity-type tag.
         */
        private EntityHandle(RegistryObject<net.minecraft.world.entity.EntityType<E>> object, String namespace, String path) {
            super(object);
            this.namespace = namespace;
            this.path = path;
        }

        /** The registered path. */
        public String path() {
            return path;
        }

        /** The registered id, {@code "namespace:path"}. */
        public String id() {
            return namespace + ":" + path;
        }

        /** Adds this entity type to a tag. */
        public EntityHandle<E> tag(EntityTag tag) {
            Tags.member("entity_type", tag.namespace(), tag.path(), id());
            return this;
        }

        /** Adds this entry to a roster and returns it. */
        public EntityHandle<E> addTo(java.util.Collection<? super EntityHandle<E>> roster) {
            roster.add(this);
            return this;
        }
    }
}
