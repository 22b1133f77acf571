package dev.golem.core.client;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;
import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.select.SelectItemModelProperty;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RegisterSelectItemModelPropertyEvent;

/**
 * Custom item model properties read against the rendered stack: item-model JSON selects a variant
 * with a {@code minecraft:select} whose {@code property} is the registered id.
 *
 * <p>The property's value is a non-negative {@code int}; models select on the decimal text of it
 * (the {@code "18"} case of a select). Client mod-bus setup call.
 */
public final class ItemModelProperties {
	/** Maps the stack being rendered to its selected variant; non-negative. */
	@FunctionalInterface
	public interface Value {
		int get(ItemStack stack);
	}

	/** One property's value source and the item namespaces recorded for it. */
	private static final class Property {
		/**
		 * Stays null until the first register of this id; being non-null marks that its
		 * model-property listener has been added.
		 */
		Value value;
		/** Item namespaces that use this property. */
		final Set<String> namespaces = new LinkedHashSet<>();
		/** Namespaces this property is installed into. */
		final Set<String> installed = new HashSet<>();
	}

	/** Registered properties keyed {@code property namespace:path}, in registration order. */
	private static final Map<String, Property> PROPERTIES = new LinkedHashMap<>();

	private ItemModelProperties() {
	}

	/**
	 * Registers {@code namespace:path} as a custom model property selecting on the stack's value.
	 * Client mod-bus setup call.
	 *
	 * @param namespace the mod namespace the property path lives in
	 * @param path the property path
	 * @param value maps the rendered stack to its model variant; non-negative
	 */
	public static void register(String namespace, String path, Value value) {
		register(namespace, path, value, namespace);
	}

	/**
	 * As {@link #register(String, String, Value)}, also recording {@code itemNamespaces} as
	 * namespaces whose items use the property. A second registration of the same id keeps the first
	 * value. {@link #includeItems} adds namespaces after registration.
	 */
	public static synchronized void register(String namespace, String path, Value value, String... itemNamespaces) {
		String key = namespace + ":" + path;
		// includeItems may have created the entry already with a null value, so a later register
		// still installs the property.
		Property property = PROPERTIES.computeIfAbsent(key, k -> new Property());
		// Namespaces are recorded even when this call is a duplicate whose value is discarded.
		Collections.addAll(property.namespaces, itemNamespaces);
		// A duplicate adds no second listener, so the id is registered with the event only once.
		if (property.value != null) {
			GolemCore.LOG.warn("Item model property {} registered twice; the first value is kept", key);
			schedule(namespace, path);
			return;
		}
		property.value = value;
		// The listener captures this value. Re-registering never swaps it, because duplicates
		// return above.
		NeoForgeEntrypoint.modBus().addListener((RegisterSelectItemModelPropertyEvent event) -> event
				.register(Ids.of(namespace, path), new VariantProperty(value).type()));
	}

	/**
	 * Records more item namespaces for a property.
	 */
	public static synchronized void includeItems(String namespace, String path, String... itemNamespaces) {
		Property property = PROPERTIES.computeIfAbsent(namespace + ":" + path, k -> new Property());
		Collections.addAll(property.namespaces, itemNamespaces);
		schedule(namespace, path);
	}

	private static void schedule(String namespace, String path) {
	}

	/**
	 * The select property over {@code String}: the decimal text of the registered {@link Value}.
	 */
	record VariantProperty(Value value) implements SelectItemModelProperty<String> {
		private static final Codec<String> VALUE_CODEC = Codec.STRING;

		@Override
		public String get(ItemStack stack, ClientLevel level, LivingEntity owner, int seed,
				ItemDisplayContext displayContext) {
			// A value of 18 selects the "18" case. A negative value yields text such as "-3",
			// which is outside the contract.
			return Integer.toString(value.get(stack));
		}

		public SelectItemModelProperty.Type<VariantProperty, String> type() {
			// The property has no configuration, so its codec always yields this instance.
			return SelectItemModelProperty.Type.create(MapCodec.unit(this), VALUE_CODEC);
		}

		@Override
		public Codec<String> valueCodec() {
			return VALUE_CODEC;
		}
	}

}
