// Stand-in for Sable: dev.ryanhcode.sable.api.sublevel.SubLevelContainer, only what Golem Core uses.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

/** A level's sub-levels; keeps those the host adds, as Sable's assembly would. */
public class SubLevelContainer {
    private static final Map<Level, SubLevelContainer> CONTAINERS = Collections.synchronizedMap(new WeakHashMap<>());

    private final List<SubLevel> subLevels = new CopyOnWriteArrayList<>();

    /** The level's container, made when first asked: the stand-in's levels are always ready. */
    public static SubLevelContainer getContainer(Level level) {
        return CONTAINERS.computeIfAbsent(level, key -> key instanceof ClientLevel ? new ClientSubLevelContainer() : new SubLevelContainer());
    }

    public static ClientSubLevelContainer getContainer(ClientLevel level) {
        return (ClientSubLevelContainer) getContainer((Level) level);
    }

    public void add(SubLevel subLevel) {
        subLevels.add(subLevel);
    }

    public Iterable<? extends SubLevel> getAllSubLevels() {
        return subLevels;
    }
}
