// Stand-in for Minecraft 26.1: net.minecraft.core.Holder, only what Golem Core uses.
package net.minecraft.core;

import java.util.Collection;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    /** The registry id, "[unregistered]" for a direct holder. */
    default String getRegisteredName() {
        return "[unregistered]";
    }

    /** Whether this is the registered entry with that key; a direct holder has none. */
    default boolean is(ResourceKey<T> key) {
        return false;
    }

    /** Whether the entry is bound to the tag; a direct holder is in no tag. */
    default boolean is(TagKey<T> tag) {
        return false;
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
    }

    /** A registered entry: its key and value. */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private Set<TagKey<T>> tags = Set.of();

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public String getRegisteredName() {
            return key.identifier().toString();
        }

        @Override
        public T value() {
            return value;
        }

        /** An entry known by key only, outside any registry. */
        public static <T> Reference<T> createStandAlone(ResourceKey<T> key) {
            return new Reference<>(key, null);
        }

        @Override
        public boolean is(ResourceKey<T> key) {
            return this.key.equals(key);
        }

        @Override
        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }

        public java.util.stream.Stream<TagKey<T>> tags() {
            return tags.stream();
        }

        /** Replaces the tags this entry is in, as a tag reload does. */
        public void bindTags(Collection<TagKey<T>> tags) {
            this.tags = Set.copyOf(tags);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
