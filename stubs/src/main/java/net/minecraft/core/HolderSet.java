// Stand-in for Minecraft 26.1: net.minecraft.core.HolderSet, only what Golem Core uses.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

import net.minecraft.tags.TagKey;

/** A fixed set of holders. */
public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    @Override
    default Iterator<Holder<T>> iterator() {
        return contents().iterator();
    }

    default java.util.stream.Stream<Holder<T>> stream() {
        return contents().stream();
    }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) {
        List<Holder<T>> contents = List.of(holders);
        return () -> contents;
    }

    /** The holders bound to a tag. */
    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private final List<Holder<T>> contents;

        public Named(TagKey<T> key, List<? extends Holder<T>> contents) {
            this.key = key;
            // The contents are copied once, here. Minecraft's Named starts unbound and gets its
            // contents later through bind, on each tag reload.
            this.contents = List.copyOf(contents);
        }

        public TagKey<T> key() {
            return key;
        }

        @Override
        public List<Holder<T>> contents() {
            return contents;
        }
    }
}
