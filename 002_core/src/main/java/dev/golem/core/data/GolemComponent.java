package dev.golem.core.data;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.Collections;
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
 * Typed per-stack data as a data component, registered per namespace and both persistent and
 * network-synchronized through one codec. The raw type is reachable through {@link #type()}.
 *
 * <p>Most components store their value directly; an {@link #itemStack(String, String) item stack}
 * component stores an {@link ItemContainerContents} and converts through {@code toStored}/{@code fromStored}.
 */
public final class GolemComponent<T> {
	/// One component-type register per namespace
	private static final Map<String, DeferredRegister<DataComponentType<?>>> REGISTERS = new ConcurrentHashMap<>();

	/// Declared component keys, in declaration order
	private static final Set<String> KEYS = Collections.synchronizedSet(new LinkedHashSet<>());

	/// The declared component per key
	private static final Map<String, GolemComponent<?>> BY_KEY = new ConcurrentHashMap<>();
	private final String key;
	private final RegistryObject<DataComponentType<Object>> component;
	private final Function<T, Object> toStored;
	private final Function<Object, T> fromStored;
	private GolemComponent(String namespace, String name, Supplier<Codec<T>> codec) {
		// Identity conversions: the stored form is the value itself.
		this(namespace, name, codec, value -> value, stored -> stored);
	}

	private <S> GolemComponent(String namespace, String name, Supplier<Codec<S>> storedCodec,
			Function<T, S> toStored, Function<S, T> fromStored) {
		// A repeated key keeps its first place in KEYS, while BY_KEY then points at the later
		// component.
		this.key = declare(namespace, name);
		BY_KEY.put(key, this);
		// The namespace's register is created with its first component.
		DeferredRegister<DataComponentType<?>> register = REGISTERS.computeIfAbsent(namespace,
				ns -> DeferredRegister.create(() -> Registries.DATA_COMPONENT_TYPE, ns));
		// The codec is fetched inside the factory lambda, not at construction, so a lazily
		// supplied codec is resolved only when the type is built.
		this.component = (RegistryObject<DataComponentType<Object>>) (RegistryObject<?>)
				register.register(name, () -> componentType(storedCodec.get()));
		// Erases S so both constructors share these fields. The registered type holds S values,
		// and only these two functions convert them.
		this.toStored = (Function<T, Object>) toStored;
		this.fromStored = (Function<Object, T>) fromStored;
	}

	private static <C> Supplier<C> memoize(Supplier<C> source) {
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

	/**
	 * The same codec serves both saving and network sync.
	 */
	static <T> DataComponentType<T> componentType(Codec<T> codec) {
		return DataComponentType.<T>builder()
				.persistent(codec)
				.networkSynchronized(ByteBufCodecs.fromCodecWithRegistries(codec))
				.build();
	}

	private static String declare(String namespace, String name) {
		String key = Ids.of(namespace, name).toString();
		KEYS.add(key);
		return key;
	}

	/** The declared component key, {@code namespace:name}. */
	public String key() {
		return key;
	}

	/** The legacy JSON form of a declared component's tag - empty for an unknown key or a null tag. */
	public static Optional<JsonElement> legacyJson(String key, Tag value) {
		GolemComponent<?> component = BY_KEY.get(key);
		// An unknown key and a null tag both give empty.
		return component == null || value == null ? Optional.empty() : component.legacyJsonOf(value);
	}

	/** One component's legacy JSON form; none is produced, so this is always empty. */
	private Optional<JsonElement> legacyJsonOf(Tag value) {
		return Optional.empty();
	}

	/** Every declared component key, in declaration order. */
	public static Set<String> declaredKeys() {
		synchronized (KEYS) {
			// Iterating a synchronized set needs its lock, so the copy is taken while holding it.
			return Collections.unmodifiableSet(new LinkedHashSet<>(KEYS));
		}
	}

	/** Binds {@code codec} to {@code key} as a persistent, network-synchronized component. */
	public static <T> GolemComponent<T> of(String namespace, String name, Codec<T> codec) {
		// A null codec is rejected here, at declaration, not later when the type is built.
		Objects.requireNonNull(codec);
		return new GolemComponent<>(namespace, name, () -> codec);
	}

	/** Binds a lazily supplied codec to {@code key} as a persistent, network-synchronized component. */
	public static <T> GolemComponent<T> of(String namespace, String name, Supplier<Codec<T>> codec) {
		return new GolemComponent<>(namespace, name, Objects.requireNonNull(codec));
	}

	/** A component carrying a plain string. */
	public static GolemComponent<String> string(String namespace, String name) {
		return of(namespace, name, Codec.STRING);
	}

	/** A component carrying a plain integer. */
	public static GolemComponent<Integer> integer(String namespace, String name) {
		return of(namespace, name, Codec.INT);
	}

	/** A component carrying a plain long. */
	public static GolemComponent<Long> longValue(String namespace, String name) {
		return of(namespace, name, Codec.LONG);
	}

	/** A component carrying a plain float. */
	public static GolemComponent<Float> floatValue(String namespace, String name) {
		return of(namespace, name, Codec.FLOAT);
	}

	/** A component carrying an {@link CompoundTag arbitrary tag}. */
	public static GolemComponent<CompoundTag> compound(String namespace, String name) {
		return of(namespace, name, CompoundTag.CODEC);
	}

	/** The raw registered component type. */
	public DataComponentType<?> type() {
		// The type holds the stored form, which is not T for converting components such as
		// itemStack.
		return component.get();
	}

	/**
	 * A component carrying a whole {@link ItemStack}, stored as an {@link ItemContainerContents} holding it,
	 * so the stack keeps its own components.
	 */
	public static GolemComponent<ItemStack> itemStack(String namespace, String name) {
		// set wraps the stack in a one-slot container. get returns contents.copyOne(), a copy of
		// the held stack, so changing the returned stack does not change the component.
		return new GolemComponent<>(namespace, name,
				() -> ItemContainerContents.CODEC,
				stack -> ItemContainerContents.fromItems(List.of(stack)),
				contents -> contents.copyOne());
	}

	/** A codec for a list of item stacks, one per slot in order; empty stacks are allowed. */
	public static Codec<List<ItemStack>> itemStackListCodec() {
		return ItemStack.OPTIONAL_CODEC.listOf();
	}

	/** The stored value on {@code stack}, or empty when absent. */
	public Optional<T> get(ItemStack stack) {
		Objects.requireNonNull(stack);
		Object stored = stack.get(component.get());
		// The conversion runs only on a present value.
		return stored == null ? Optional.empty() : Optional.of(fromStored.apply(stored));
	}

	/** The stored value, or {@code defaultValue} when absent. */
	public T getOr(ItemStack stack, T defaultValue) {
		return get(stack).orElse(defaultValue);
	}

	/** Stamps {@code value} onto {@code stack}. */
	public void set(ItemStack stack, T value) {
		Objects.requireNonNull(stack);
		// Null is refused; use remove to clear the component.
		Objects.requireNonNull(value);
		stack.set(component.get(), toStored.apply(value));
	}

	/** Whether {@code stack} carries this component. */
	public boolean has(ItemStack stack) {
		Objects.requireNonNull(stack);
		return stack.has(component.get());
	}

	/** Clears the component from {@code stack}, handing back what was removed. */
	public Optional<T> remove(ItemStack stack) {
		// Read before removing so the old value can be returned.
		Optional<T> previous = get(stack);
		stack.remove(component.get());
		return previous;
	}

	/**
	 * Updates the component, handing it the current stored value ({@code defaultValue} when absent) and
	 * writing back whatever it returns.
	 */
	public T update(ItemStack stack, T defaultValue, UnaryOperator<T> operation) {
		// The result is always written back, even if unchanged. A null result is refused by set
		// only after the operation has run.
		T value = Objects.requireNonNull(operation).apply(getOr(stack, defaultValue));
		set(stack, value);
		return value;
	}

}
