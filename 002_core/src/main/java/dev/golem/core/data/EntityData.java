package dev.golem.core.data;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jspecify.annotations.Nullable;

/**
 * Typed per-entity data - a thin facade over the platform's entity data attachment, persisted through a
 * write/read pair ({@link DataOut} / {@link DataIn}):
 *
 * <pre>
 * public static final EntityData&lt;MobStats&gt; STATS =
 *         EntityData.of("galaxy", "stats", Creature.class,
 *                 MobStats::new, MobStats::save, MobStats::load);
 * </pre>
 *
 * <p>A value can be {@linkplain #migrateFrom(String) seeded} from its former sub-tag in legacy data
 * ({@link #migrateLegacy}), once, for an entity that does not carry it yet.
 */
public final class EntityData<T> {

	/** Every declared type, walked by {@link #migrateLegacy(Entity, DataIn)}. Thread-safe. */
	private static final List<EntityData<?>> ALL = new CopyOnWriteArrayList<>();

	/** How many entities have been seeded from legacy data, across every type. */
	private static final AtomicInteger MIGRATED = new AtomicInteger();

	/** True once any type declares a legacy key with {@link #migrateFrom}. */
	private static volatile boolean anyLegacy;

	/** The namespaced {@code namespace:name} identity of this type. */
	private final String key;

	/** The entity class this type applies to; legacy migration is confined to it. */
	private final Class<? extends Entity> holder;
	private final Supplier<T> factory;
	private final Writer<T> writer;
	private final Reader<T> reader;
	/**
	 * Read once into a local in migrate, because migrateFrom may set it after declaration.
	 */
	private volatile @Nullable String legacyKey;

	/** One attachment-type register per namespace. */
	private static final Map<String, DeferredRegister<AttachmentType<?>>> REGISTERS = new HashMap<>();

	private final AttachmentType<T> type;

	private EntityData(String namespace, String name, Class<? extends Entity> holder, Supplier<T> factory,
			Writer<T> writer, Reader<T> reader) {
		this.key = Ids.of(namespace, name).toString();
		this.holder = Objects.requireNonNull(holder);
		this.factory = Objects.requireNonNull(factory);
		this.writer = Objects.requireNonNull(writer);
		this.reader = Objects.requireNonNull(reader);
		// On read, a value starts from the factory and the reader fills it in, so fields the
		// reader skips keep the factory's defaults.
		this.type = AttachmentType.<T>builder(factory).serialize(serializer())
				.copyHandler((value, target, provider) -> null).build();
		// registered through its namespace's register, so the holder id is <namespace>:<name>
		synchronized (REGISTERS) {
			// REGISTERS is a plain HashMap, so it is only touched under its own lock.
			REGISTERS.computeIfAbsent(namespace, ns -> DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, ns))
					.register(name, () -> this.type);
		}
	}

	/**
	 * Declares an entity-data type bound to {@code holder}. The factory makes a fresh value;
	 * {@code writer}/{@code reader} persist it.
	 */
	public static <T> EntityData<T> of(String namespace, String name, Class<? extends Entity> holder,
			Supplier<T> factory, Writer<T> writer, Reader<T> reader) {
		EntityData<T> data = new EntityData<>(namespace, name, holder, factory, writer, reader);
		// Migration visits types in declaration order.
		ALL.add(data);
		return data;
	}

	/**
	 * Declares that this type is seeded from the sub-tag {@code legacyKey} of legacy data, for an entity of the
	 * holder class that does not carry this type yet. Returns {@code this}.
	 */
	public EntityData<T> migrateFrom(String legacyKey) {
		this.legacyKey = Objects.requireNonNull(legacyKey);
		anyLegacy = true;
		return this;
	}

	/** The namespaced type identity, {@code namespace:name}. */
	public String key() {
		return key;
	}

	/** The live value for {@code entity} - created on first read, then mutated in place. */
	public T get(Entity entity) {
		return entity.getData(type);
	}

	/** Whether {@code entity} already carries this type. */
	public boolean has(Entity entity) {
		return entity.hasData(type);
	}

	/** Whether any declared type registers a legacy migration. */
	public static boolean migrating() {
		return anyLegacy;
	}

	/**
	 * Seeds every declared type with a legacy key from {@code data} onto {@code entity}. A type whose legacy
	 * sub-tag is missing, or which the entity already carries, is skipped.
	 */
	public static void migrateLegacy(Entity entity, DataIn data) {
		for (EntityData<?> declared : ALL) {
			declared.migrate(entity, data);
		}
	}

	private void migrate(Entity entity, DataIn data) {
		String legacy = this.legacyKey;
		// Only types with a legacy key, on entities of their holder class, take part.
		if (legacy == null || !holder.isInstance(entity)) {
			return;
		}
		Optional<DataIn> old = data.child(legacy);
		// has must be checked before get, because get creates the value. After the first migration
		// the entity carries the type, so the seeding never repeats.
		if (old.isEmpty() || has(entity)) {
			return;
		}
		// get attaches a fresh factory value, and the reader fills it in place.
		reader.load(get(entity), old.get());
		// One counter across all types, so only the very first migration overall logs at info.
		int count = MIGRATED.incrementAndGet();
		// the first migration logs at info, the rest at debug
		if (count == 1) {
			GolemCore.LOG.info("Migrated legacy '{}' entity data into {} (first: {}); further migrations log at debug",
					legacy, key, entity.getType());
		} else {
			GolemCore.LOG.debug("Migrated legacy '{}' entity data into {} ({} so far)", legacy, key, count);
		}
	}

	private static DataIn dataIn(CompoundTag tag, HolderLookup.Provider registries) {
		return new ValueDataIn(TagValueInput.create(ProblemReporter.DISCARDING, registries, tag));
	}

	private CompoundTag writeTag(T value, HolderLookup.@Nullable Provider registries) {
		// With registries the output can write registry-dependent values; without them it has no
		// registry context.
		TagValueOutput output = registries != null
				? TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries)
				: TagValueOutput.createWithoutContext(ProblemReporter.DISCARDING);
		writer.save(value, new ValueDataOut(output));
		return output.buildResult();
	}

	private IAttachmentSerializer<T> serializer() {
		return new IAttachmentSerializer<T>() {
			@Override
			public T read(IAttachmentHolder holder, ValueInput input) {
				T value = factory.get();
				reader.load(value, new ValueDataIn(input));
				return value;
			}

			@Override
			public boolean write(T value, ValueOutput output) {
				writer.save(value, new ValueDataOut(output));
				return true;
			}
		};
	}

	/** Persists {@code value} into a {@link DataOut} sink. */
	@FunctionalInterface
	public interface Writer<T> {
		void save(T value, DataOut out);
	}

	/** Restores {@code value} from a {@link DataIn} source. */
	@FunctionalInterface
	public interface Reader<T> {
		void load(T value, DataIn in);
	}

}
