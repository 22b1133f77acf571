/*
 * Fetches per-level saved data from the level's data storage by a "namespace:path" id. get creates
 * the data through the factory when none is stored; getIfPresent returns null instead. Subclasses
 * name themselves as T, so both return the concrete type.
 */
package dev.golem.core.world;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jspecify.annotations.Nullable;

public abstract class CompatSavedData<T extends CompatSavedData<T>> extends SavedData {
	protected abstract Codec<T> codec();

	public static <T extends CompatSavedData<T>> T get(ServerLevel level, String id,
													   Supplier<T> factory, Codec<T> codec) {
		// The id is split at its first colon: "golem:records" gives namespace "golem" and path
		// "records". An id without a colon makes indexOf return -1, and substring then throws.
		return level.getDataStorage().computeIfAbsent(new SavedDataType<>(
				Identifier.fromNamespaceAndPath(id.substring(0, id.indexOf(':')),
						id.substring(id.indexOf(':') + 1)),
				factory,
				codec,
				null));
	}

	public static <T extends CompatSavedData<T>> @Nullable T getIfPresent(ServerLevel level, String id,
														  Supplier<T> factory, Codec<T> codec) {
		return level.getDataStorage().get(new SavedDataType<>(
				Identifier.fromNamespaceAndPath(id.substring(0, id.indexOf(':')),
						id.substring(id.indexOf(':') + 1)),
				factory,
				codec,
				null));
	}

	@SuppressWarnings("unused")
	private static String legacyFileId(String id) {
		return id.replace(':', '_');
	}
}
