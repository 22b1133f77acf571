// Stand-in for Minecraft 26.1: net.minecraft.server.ReloadableServerRegistries, only what Golem Core uses.
package net.minecraft.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;

public class ReloadableServerRegistries {
    /** The loaded loot tables: a table loads (empty, through LootTableLoadEvent) on its first lookup and stays. */
    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> tables = new ConcurrentHashMap<>();

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return tables.computeIfAbsent(key, k -> {
                LootTable table = new LootTable();
                NeoForge.EVENT_BUS.post(new LootTableLoadEvent(k.identifier(), table));
                return table;
            });
        }
    }
}
