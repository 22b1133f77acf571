/*
 * Resolves sound events by identifier from the built-in sound-event registry, with a shortcut that
 * builds the identifier from a bare path through Ids.minecraft.
 */
package dev.golem.core.world;

import dev.golem.core.Ids;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Sound event lookups from the sound registry.
 */
public final class Sounds {
    private Sounds() {
    }

    /**
     * Returns the registry's result as is, with no check for an unregistered id.
     */
    public static SoundEvent get(Identifier id) {
        return BuiltInRegistries.SOUND_EVENT.getValue(id);
    }

    public static SoundEvent minecraft(String path) {
        return get(Ids.minecraft(path));
    }
}
