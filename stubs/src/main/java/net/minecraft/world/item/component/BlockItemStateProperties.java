// Stand-in for Minecraft 26.1: net.minecraft.world.item.component.BlockItemStateProperties, only what Golem Core uses.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import java.util.Map;

/** Block-state property values an item carries, by property name. */
public record BlockItemStateProperties(Map<String, String> properties) {
    public static final BlockItemStateProperties EMPTY = new BlockItemStateProperties(Map.of());
    public static final Codec<BlockItemStateProperties> CODEC = Codec.unboundedMap(Codec.STRING, Codec.STRING)
            .xmap(BlockItemStateProperties::new, BlockItemStateProperties::properties);
}
