package dev.golem.core.client;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.select.SelectItemModelProperties;
import net.minecraft.client.renderer.item.properties.select.SelectItemModelProperty;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Registers custom item-model properties.
 *
 * <p>Each property is a vanilla select property, {@code <namespace>:<name>}, which returns a small
 * integer {@code value(ItemStack)} of the module's choosing as a string. Models then select on that
 * value, and the variant geometry ships as a plain resourcepack asset.
 */
public final class ItemModelProperties {

    private ItemModelProperties() {}

    /** 
     * The variant number an item stack shows.
     */
    @FunctionalInterface
    public interface Value {
        int get(ItemStack stack);
    }

    /** A registered property: its value and the item namespaces it applies to. */
    private static final class Property {
        Value value;
        final Set<String> namespaces = new LinkedHashSet<>();
        final Set<String> installed = new HashSet<>();
    }

    private static final Map<String, Property> PROPERTIES = new LinkedHashMap<>();

    /**
     * Register a module's variant property, returning {@code value(ItemStack)} on {@code <namespace>:<name>}.
     *
     * @param namespace the module id ({@code modid}), which namespaces both the property id and the
     *                  items it applies to.
     */
    public static void register(String namespace, String name, Value value) {
        // The property's own namespace is also the only item namespace it applies to.
        register(namespace, name, value, namespace);
    }

    /**
     * Synchronized because PROPERTIES is a plain LinkedHashMap shared by both register and
     * includeItems.
     */
    public static synchronized void register(String namespace, String name, Value value, String... namespaces) {
        String key = namespace + ":" + name;
        // includeItems may already have created this entry with a null value, and this call then
        // fills in its value.
        Property property = PROPERTIES.computeIfAbsent(key, k -> new Property());

        //The item namespaces this property applies to.
        Collections.addAll(property.namespaces, namespaces);

        // Namespaces were merged above even for a duplicate, so a second call still widens the
        // item set while keeping the first value.
        if (property.value != null) {
            GolemCore.LOG.warn("Item model property {} registered twice; the first value is kept", key);
            schedule(namespace, name);
            return;
        }
        property.value = value;

        // Reached only on the first registration, so each namespace:name id goes into vanilla's
        // mapper exactly once.
        SelectItemModelProperties.ID_MAPPER.put(Ids.of(namespace, name),
                new VariantProperty(value).type());
    }

    /** Let {@code namespace}'s items branch on a property registered by another module. */
    public static synchronized void includeItems(String namespace, String name, String... namespaces) {
        // May run before register. That leaves an entry with a null value for register to complete
        // later.
        Property property = PROPERTIES.computeIfAbsent(namespace + ":" + name, k -> new Property());
        Collections.addAll(property.namespaces, namespaces);
        schedule(namespace, name);
    }

    private static void schedule(String namespace, String name) {
    }

    /**
     * The select property behind {@code <namespace>:<name>}. The integer value is returned as a string.
     */
    record VariantProperty(Value value) implements SelectItemModelProperty<String> {
        private static final Codec<String> VALUE_CODEC = Codec.STRING;

        @Override
        public String get(ItemStack stack, ClientLevel level, LivingEntity owner, int seed, ItemDisplayContext displayContext) {
            // The integer is compared as decimal text, so 3 becomes "3", which is what model files
            // select on.
            return Integer.toString(value.get(stack));
        }

        @Override
        public Codec<String> valueCodec() {
            return VALUE_CODEC;
        }

        @Override
        public Type<VariantProperty, String> type() {
            // The unit codec serializes no fields, and decoding always yields this same instance
            // with its value.
            return Type.create(MapCodec.unit(this), VALUE_CODEC);
        }

    }
}
