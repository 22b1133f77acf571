/*
 * Turns a component class's public, non-static @ComputerMethod methods into an indexed table of
 * named invokers, cached per class, or builds such a table from a supplied name-to-invoker map. An
 * index is a position in the entry list: scan sorts methods by Java name and adds aliases in
 * annotation order. Each invoker coerces raw computer arguments into the method's parameter types
 * and reports mismatches as Lua-style "bad argument" errors. It then invokes the method through a
 * MethodHandle, with the component as receiver.
 */
package dev.golem.core.computer;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jspecify.annotations.Nullable;

/** Immutable annotation-to-MethodHandle scan of one Java component class. */
public final class ComponentMethods {
	@FunctionalInterface
	public interface Invoker {
		@Nullable Object[] call(ComputerComponent component, Object[] arguments);
	}

	private record Entry(String name, boolean mainThread, Invoker invoker) {
	}

	@FunctionalInterface
	private interface Coercer {
		@Nullable Object apply(Object[] arguments, int index);
	}

	/**
	 * ClassValue runs the scan on first use for a class and returns the stored table afterwards.
	 */
	private static final ClassValue<ComponentMethods> BY_CLASS = new ClassValue<>() {
		@Override
		protected ComponentMethods computeValue(Class<?> type) {
			return ComponentMethods.scan(type);
		}
	};

	private final List<Entry> entries;
	private final String[] names;

	private ComponentMethods(List<Entry> entries) {
		this.entries = List.copyOf(entries);
		// names() hands out a clone, so callers cannot change the array that indexOf searches.
		this.names = entries.stream().map(Entry::name).toArray(String[]::new);
	}

	public static ComponentMethods of(Class<?> type) {
		return BY_CLASS.get(type);
	}

	/**
	 * Every dynamic entry runs on the main thread, and indices follow the map's iteration order.
	 */
	public static ComponentMethods dynamic(Map<String, Invoker> methods) {
		List<Entry> entries = new ArrayList<>();
		methods.forEach((name, invoker) -> entries.add(new Entry(name, true, invoker)));
		return new ComponentMethods(entries);
	}

	public int size() {
		return entries.size();
	}

	public String[] names() {
		return names.clone();
	}

	/**
	 * A linear search that returns the first match, or -1 when the name is absent.
	 */
	public int indexOf(String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) return i;
		}
		return -1;
	}

	public boolean mainThread(int method) {
		// The index is not checked here; an out-of-range value throws from List.get.
		return entries.get(method).mainThread();
	}

	public @Nullable Object[] call(ComputerComponent component, int method, Object[] arguments) {
		return entries.get(method).invoker().call(component, arguments);
	}

	private static ComponentMethods scan(Class<?> type) {
		List<Method> annotated = new ArrayList<>();
		for (Method method : type.getMethods()) {
			if (method.isAnnotationPresent(ComputerMethod.class) && !Modifier.isStatic(method.getModifiers())) {
				annotated.add(method);
			}
		}
		// Sorting by Java name fixes the index order regardless of the order getMethods reports,
		// as long as the annotated Java names differ.
		annotated.sort(Comparator.comparing(Method::getName));

		List<Entry> entries = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		for (Method method : annotated) {
			ComputerMethod meta = method.getAnnotation(ComputerMethod.class);
			Invoker invoker = invoker(method);
			// Given @ComputerMethod({"get", "fetch"}) on getValue, the table gets two entries
			// sharing one invoker; with no value it gets the single entry "getValue".
			String[] names = meta.value().length == 0 ? new String[] { method.getName() } : meta.value();
			for (String name : names) {
				// A repeated name, whether from aliases or from the Java name, fails the scan of
				// the whole class.
				if (!seen.add(name)) {
					throw new IllegalStateException(type.getName() + " has two computer methods " + name);
				}
				entries.add(new Entry(name, meta.mainThread(), invoker));
			}
		}
		return new ComponentMethods(entries);
	}

	private static Invoker invoker(Method method) {
		MethodHandle handle;
		try {
			// publicLookup only unreflects methods that are publicly accessible; anything else
			// fails here when the class is scanned.
			handle = MethodHandles.publicLookup().unreflect(method);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(method + " is not public", e);
		}
		Class<?>[] types = method.getParameterTypes();
		Type[] generic = method.getGenericParameterTypes();
		Coercer[] coercers = new Coercer[types.length];
		for (int i = 0; i < types.length; i++) {
			// A trailing Object[] collects every remaining argument, so it is allowed only as the
			// last parameter.
			if (types[i] == Object[].class && i != types.length - 1) {
				throw new IllegalStateException(method + ": Object[] must be the last parameter");
			}
			coercers[i] = coercer(method, types[i], generic[i]);
		}

		return (component, arguments) -> {
			// Slot 0 is the receiver, and coercer i reads raw argument i into slot i + 1.
			Object[] call = new Object[coercers.length + 1];
			call[0] = component;
			for (int i = 0; i < coercers.length; i++) {
				call[i + 1] = coercers[i].apply(arguments, i);
			}
			try {
				return (Object[]) handle.invokeWithArguments(call);
			} catch (RuntimeException | Error e) {
				throw e;
			} catch (Throwable e) {
				throw new IllegalStateException(e);
			}
		};
	}

	private static Coercer coercer(Method method, Class<?> type, Type generic) {
		// The only accepted types are double, boolean, String, Map, a trailing Object[] and
		// Optional<Double>; anything else fails at scan time. A double parameter accepts any
		// Number, so Integer 3 becomes 3.0.
		if (type == double.class) return (args, i) -> number(args, i);
		if (type == boolean.class) return (args, i) -> expect(args, i, Boolean.class, "boolean");
		if (type == String.class) return (args, i) -> expect(args, i, String.class, "string");
		if (type == Map.class) return (args, i) -> expect(args, i, Map.class, "table");
		if (type == Object[].class) {
			// Copies the arguments from i to the end; fewer arguments than i give an empty array.
			return (args, i) -> i < args.length ? Arrays.copyOfRange(args, i, args.length) : new Object[0];
		}
		if (type == Optional.class && generic instanceof ParameterizedType p
				&& p.getActualTypeArguments()[0] == Double.class) {
			// A missing or nil argument gives Optional.empty(), while a present non-number still
			// throws.
			return (args, i) -> i < args.length && args[i] != null
					? Optional.of(number(args, i))
					: Optional.empty();
		}
		throw new IllegalStateException(method + ": computers cannot pass a " + generic.getTypeName());
	}

	private static double number(Object[] args, int i) {
		return expect(args, i, Number.class, "number").doubleValue();
	}

	private static <T> T expect(Object[] args, int i, Class<T> type, String luaType) {
		// A missing argument reads as nil: expecting a string at index 1 with arguments {5} yields
		// "bad argument #2 (string expected, got nil)".
		Object value = i < args.length ? args[i] : null;
		if (!type.isInstance(value)) {
			throw new IllegalArgumentException("bad argument #" + (i + 1) + " ("
					+ luaType + " expected, got " + luaType(value) + ")");
		}
		return type.cast(value);
	}

	private static String luaType(@Nullable Object value) {
		if (value == null) return "nil";
		if (value instanceof Number) return "number";
		if (value instanceof Boolean) return "boolean";
		if (value instanceof String) return "string";
		if (value instanceof Map) return "table";
		// Any other Java value is reported as userdata.
		return "userdata";
	}
}
