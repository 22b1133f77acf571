package dev.golem.core.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.Dynamic;

import java.util.Map;

/**
 * One parameter group's values as a datapack file holds them: parameter key to its undecoded value.
 * Each value is decoded by its declared parameter in {@link DataGroups}.
 */
public record DataGroup(Map<String, Dynamic<?>> values) {
    public static final Codec<DataGroup> CODEC = Codec.unboundedMap(Codec.STRING, Codec.PASSTHROUGH)
            .xmap(DataGroup::new, DataGroup::values);
}
