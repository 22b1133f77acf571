// Stand-in for Minecraft 26.1: net.minecraft.core.HolderGetter, only what Golem Core uses.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.tags.TagKey;

/** Looks up the entries bound to a tag. */
public interface HolderGetter<T> {
    Optional<HolderSet.Named<T>> get(TagKey<T> tag);

    default HolderSet.Named<T> getOrThrow(TagKey<T> tag) {
        return get(tag).orElseThrow(() -> new IllegalStateException("Missing tag: " + tag));
    }
}
