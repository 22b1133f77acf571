package dev.golem.core.world;

import dev.golem.core.Ids;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;

/** Music discs and the jukebox song behind them. */
public final class Records {
    private Records() {
    }

    /**
     * A playable disc: a single-stack item that plays the named jukebox song. The sound, comparator
     * level and length are accepted but not used here.
     */
    public static Item disc(Item.Properties properties, String namespace, String song,
                            java.util.function.Supplier<SoundEvent> sound, int comparator, int lengthSeconds) {
        // Always a single stack. The song key names an entry in the jukebox song registry under
        // the given namespace.
        return new Item(properties
                .stacksTo(1)
                .jukeboxPlayable(ResourceKey.create(Registries.JUKEBOX_SONG, Ids.of(namespace, song))));
    }
}
