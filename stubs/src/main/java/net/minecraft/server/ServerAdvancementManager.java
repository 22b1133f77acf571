// Stand-in for Minecraft 26.1: net.minecraft.server.ServerAdvancementManager, only what Golem Core uses.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

/** The loaded advancements, by id. */
public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();

    public AdvancementHolder get(Identifier id) {
        return advancements.get(id);
    }

    /** Loads an advancement, as a data pack would. */
    public AdvancementHolder add(Identifier id) {
        return advancements.computeIfAbsent(id, AdvancementHolder::new);
    }
}
