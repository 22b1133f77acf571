// Stand-in for Sable: dev.ryanhcode.sable.platform.SableEventPlatform, only what Golem Core uses.
package dev.ryanhcode.sable.platform;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import net.minecraft.world.level.Level;

/** Sable's events; keeps the listeners and calls them when a level's container is ready. */
public class SableEventPlatform {
    public static final SableEventPlatform INSTANCE = new SableEventPlatform();

    private final List<BiConsumer<Level, SubLevelContainer>> containerReady = new CopyOnWriteArrayList<>();

    public void onSubLevelContainerReady(BiConsumer<Level, SubLevelContainer> listener) {
        containerReady.add(listener);
    }

    public void subLevelContainerReady(Level level, SubLevelContainer container) {
        for (BiConsumer<Level, SubLevelContainer> listener : containerReady) {
            listener.accept(level, container);
        }
    }
}
