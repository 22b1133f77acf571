package dev.golem.core.data;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Per-entity saved state on the {@link DataOut}/{@link DataIn} layer, stored
 * as a Fabric attachment.
 *
 * <pre>{@code
 *   EntityData<PortalFrames> PORTAL = EntityData.of("dimlens", "portal",
 *       Marker.class, PortalFrames::new,
 *       (value, out) -> out.store("linked_frames", FrameCodecs.LINKED, value.linkedFrames()),
 *       (value, in)  -> in.read("linked_frames", FrameCodecs.LINKED)
 *                         .ifPresent(frames -> value.setLinkedFrames(frames)));
 *
 *   PortalFrames data = PORTAL.get(marker);   // never null — materialised lazily
 * }</pre>
 *
 * Each declared slot owns one {@link AttachmentType} holding a
 * pending/materialised {@link Slot}.
 *
 * <h2>Lifecycle</h2>
 *
 * <ul>
 *   <li>A saved tag stays pending until the first {@link #get}, which creates a
 *       {@code factory()} instance and loads the tag into it; an entity without
 *       saved data gets a fresh instance with defaults.</li>
 *   <li>Attachments persist with the entity. On a player copy every slot is
 *       first discarded from the new player; whatever is attached after the
 *       other copy phases is kept and restored once the player respawns.</li>
 *   <li>{@link #migrateFrom} declares a legacy key: on entity load
 *       {@link #migrateLegacy} reads that child scope into the slot, but only
 *       for holder entities whose slot is not attached yet.</li>
 * </ul>
 */
public final class EntityData<T> {

    /**
     * Iterated by migration and by the player copy and respawn listeners while new slots may still
     * be declared. Iteration follows declaration order.
     */
    private static final List<EntityData<?>> ALL = new CopyOnWriteArrayList<>();
    /**
     * Shared by every slot, so only the very first migration in the process logs at info.
     */
    private static final AtomicInteger MIGRATED = new AtomicInteger();
    /**
     * Set by any migrateFrom and never cleared.
     */
    private static volatile boolean anyLegacy;

    private final String key;
    private final Class<? extends Entity> holder;
    private final Supplier<T> factory;
    private final Writer<T> writer;
    private final Reader<T> reader;

    /**
     * Set after construction by migrateFrom, so migrate reads it once into a local before checking
     * and using it.
     */
    private volatile @Nullable String legacyKey;

    private final AttachmentType<Slot<T>> type;

    /** A pending saved tag until first access, then the live value; see {@link EntityData#materialize}. */
    static final class Slot<T> {
        /**
         * Volatile so get can return an already materialised value without locking. pending and
         * registries change only inside synchronized (slot) once the slot is shared.
         */
        volatile @Nullable T value;
        @Nullable CompoundTag pending;
        /**
         * Captured when the value is materialised, so encode can later write with registry
         * context.
         */
        HolderLookup.@Nullable Provider registries;

        static <T> Slot<T> pending(CompoundTag tag) {
            Slot<T> slot = new Slot<>();
            slot.pending = tag;
            return slot;
        }
    }

    /** Writes a slot's value into its data scope. */
    @FunctionalInterface
    public interface Writer<T> {
        void save(T value, DataOut out);
    }

    /** Reads a slot's value from its data scope. */
    @FunctionalInterface
    public interface Reader<T> {
        void load(T value, DataIn in);
    }

    private EntityData(final String namespace, final String path,
                       final Class<? extends Entity> holder, final Supplier<T> factory,
                       final Writer<T> writer, final Reader<T> reader) {
        this.key = Ids.of(namespace, path).toString();
        this.holder = Objects.requireNonNull(holder);
        this.factory = Objects.requireNonNull(factory);
        this.writer = Objects.requireNonNull(writer);
        this.reader = Objects.requireNonNull(reader);
        // Decoding only wraps the saved tag as pending, and the reader runs on the first get. The
        // initializer's empty slot is what a never-saved entity gets, so get builds defaults for
        // it.
        this.type = AttachmentRegistry
                .<Slot<T>>builder()
                .initializer(Slot::new)
                .persistent(CompoundTag.CODEC.<Slot<T>>xmap(Slot::pending, this::encode))
                .buildAndRegister(Ids.of(namespace, path));
        // Every declaration calls this, but only the first registers the listeners.
        installFabric();
    }

    /** Declares a slot; {@code namespace:path} is its attachment id and its {@link #key()}. */
    public static <T> EntityData<T> of(final String namespace, final String path,
                                       final Class<? extends Entity> holder,
                                       final Supplier<T> factory,
                                       final Writer<T> writer, final Reader<T> reader) {
        EntityData<T> data = new EntityData<>(namespace, path, holder, factory, writer, reader);
        ALL.add(data);
        return data;
    }

    /** Declares the legacy child key to migrate this slot's data from. */
    public EntityData<T> migrateFrom(final String legacyKey) {
        this.legacyKey = Objects.requireNonNull(legacyKey);
        anyLegacy = true;
        return this;
    }

    public String key() {
        return key;
    }

    /** The live value, created (factory + read pending data) on first access. */
    public T get(final Entity entity) {
        // Attaches an empty slot if none exists, so has() is true after any get, even when nothing
        // was saved.
        Slot<T> slot = entity.getAttachedOrCreate(type);
        T value = slot.value;
        return value != null ? value : materialize(slot, entity);
    }

    public boolean has(final Entity entity) {
        return entity.hasAttached(type);
    }

    /** True once any slot has declared a legacy key via {@link #migrateFrom}. */
    public static boolean migrating() {
        return anyLegacy;
    }

    /**
     * Migrates a just-loaded entity's legacy child scopes into the declared
     * slots. No-op for slots without a legacy key, entities that are not the
     * slot's holder, absent legacy data, or data that already lives in the slot.
     */
    public static void migrateLegacy(final Entity entity, final DataIn data) {
        for (EntityData<?> declared : ALL) {
            declared.migrate(entity, data);
        }
    }

    private void migrate(final Entity entity, final DataIn data) {
        String legacy = legacyKey;
        if (legacy == null || !holder.isInstance(entity)) {
            return;
        }

        Optional<DataIn> old = data.child(legacy);
        // A slot that is already attached wins, whether from its own saved attachment or an
        // earlier get. The legacy data is then ignored.
        if (old.isEmpty() || has(entity)) {
            return;
        }

        // The slot is unattached here, so get attaches a fresh factory instance, and the legacy
        // scope is read over its defaults.
        reader.load(get(entity), old.get());
        int count = MIGRATED.incrementAndGet();

        if (count == 1) {
            GolemCore.LOG.info("Migrated legacy '{}' entity data into {} (first: {}); "
                    + "further migrations log at debug", legacy, key, entity.getType());
        } else {
            GolemCore.LOG.debug("Migrated legacy '{}' entity data into {} ({} so far)",
                    legacy, key, count);
        }
    }

    private static DataIn dataIn(final CompoundTag tag, HolderLookup.Provider registries) {
        return new ValueDataIn(TagValueInput.create(ProblemReporter.DISCARDING, registries, tag));
    }

    private CompoundTag writeTag(final T value, HolderLookup.@Nullable Provider registries) {
        TagValueOutput output = registries != null
                ? TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries)
                : TagValueOutput.createWithoutContext(ProblemReporter.DISCARDING);
        writer.save(value, new ValueDataOut(output));
        return output.buildResult();
    }

    private T materialize(final Slot<T> slot, final Entity entity) {
        // Value is re-read under the lock, so two racing first calls run the factory and reader
        // only once.
        synchronized (slot) {
            T value = slot.value;
            if (value == null) {
                HolderLookup.Provider registries = entity.level().registryAccess();
                value = factory.get();
                if (slot.pending != null) {
                    reader.load(value, dataIn(slot.pending, registries));
                }
                // Once materialised, the pending tag is dropped and encode writes from the live
                // value.
                slot.pending = null;
                slot.registries = registries;
                // Published last, after pending and registries, so the lock-free read in get never
                // sees a half-loaded value.
                slot.value = value;
            }
            return value;
        }
    }

    private CompoundTag encode(final Slot<T> slot) {
        synchronized (slot) {
            T value = slot.value;
            if (value == null) {
                // A slot that was never accessed saves its loaded tag unchanged. A never-used slot
                // saves an empty compound, which reloads as an empty pending scope.
                return slot.pending != null ? slot.pending : new CompoundTag();
            }
            return writeTag(value, slot.registries);
        }
    }

    // --- Fabric copy/respawn (once for all EntityData) ---

    private static synchronized void installFabric() {
        if (fabricInstalled) {
            return;
        }
        fabricInstalled = true;

        Event<ServerPlayerEvents.CopyFrom> copy = ServerPlayerEvents.COPY_FROM;
        Identifier entityData = Ids.of("golemcore", "entity_data");
        Identifier playerCopy = Ids.of("golemcore", "player_copy");
        Identifier keep = Ids.of("golemcore", "entity_data_keep");
        // Copy phase order is default, entity_data (discard), player_copy, entity_data_keep.
        // Default-phase handlers run before the discard, so only player_copy handlers can fill
        // these slots on the new player.
        copy.addPhaseOrdering(Event.DEFAULT_PHASE, entityData);
        copy.addPhaseOrdering(entityData, playerCopy);
        copy.addPhaseOrdering(playerCopy, keep);

        copy.register(entityData, (oldPlayer, newPlayer, alive) -> {
            for (EntityData<?> declared : ALL) {
                declared.discardFabric(newPlayer);
            }
        });

        copy.register(keep, (oldPlayer, newPlayer, alive) -> {
            Map<EntityData<?>, Object> values = new IdentityHashMap<>();
            for (EntityData<?> declared : ALL) {
                // Null for an unattached slot. The null is kept so that respawn removes the slot.
                values.put(declared, newPlayer.getAttached(declared.type));
            }

            // Keyed by UUID because the respawn event receives the same player.
            KEPT.put(newPlayer.getUUID(), values);
        });

        Event<ServerPlayerEvents.AfterRespawn> respawn = ServerPlayerEvents.AFTER_RESPAWN;
        // Restore runs after default-phase respawn handlers and overwrites anything they attached
        // to these slots.
        respawn.addPhaseOrdering(Event.DEFAULT_PHASE, entityData);
        respawn.register(entityData, (oldPlayer, newPlayer, alive) -> {
            // Removed so each capture is restored at most once. Null when no copy was captured for
            // this UUID.
            Map<EntityData<?>, Object> values = KEPT.remove(newPlayer.getUUID());
            if (values == null) {
                return;
            }
            for (EntityData<?> declared : ALL) {
                declared.restoreFabric(newPlayer, values.get(declared));
            }
        });
    }

    private static boolean fabricInstalled;
    private static final Map<UUID, Map<EntityData<?>, Object>> KEPT = new ConcurrentHashMap<>();

    private void discardFabric(final Entity entity) {
        entity.removeAttached(type);
    }

    @SuppressWarnings("unchecked")
    private void restoreFabric(final Entity entity, final @Nullable Object kept) {
        // The slot was not attached when captured, so anything attached since is removed.
        if (kept == null) {
            entity.removeAttached(type);
        } else {
            entity.setAttached(type, (Slot<T>) kept);
        }
    }
}
