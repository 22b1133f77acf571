// Stand-in for Minecraft 26.1: net.minecraft.world.item.component.CustomModelData, only what Golem Core uses.
package net.minecraft.world.item.component;

import java.util.List;

/** Values an item model reads: floats, flags, strings and colours. */
public record CustomModelData(List<Float> floats, List<Boolean> flags, List<String> strings, List<Integer> colors) {
}
