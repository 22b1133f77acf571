// Stand-in for Minecraft 26.1: net.minecraft.world.level.saveddata.SavedDataType, only what Golem Core uses.
package net.minecraft.world.level.saveddata;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;
import net.minecraft.util.datafix.DataFixTypes;

/** What a saved data file is: its id, how to make a fresh one and how to (de)serialise it. */
public record SavedDataType<T extends SavedData>(Identifier id, Supplier<T> constructor, Codec<T> codec, DataFixTypes dataFixType) {
}
