/*
 * Tests the data-driven loaders against packs written into a temporary folder and read by a
 * started server. DataFiles folders collect JSON by id and send it to players on datapack sync.
 * DataMaps fold value maps across packs with replace, tag keys, patches and removals, and
 * DataGroups copy registry values into bounded parameters. file writes one JSON under a pack's
 * data folder and returns the pack root, which Game.startServer takes bottom pack first.
 */
package dev.golem.core.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import dev.golem.core.Ids;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataFilesTest {
    @TempDir
    Path dir;

    private Path file(String pack, String path, String json) throws IOException {
        // The path is relative to data, so "filestest/filestest_things/a.json" is file a in
        // namespace filestest's folder filestest_things.
        Path file = dir.resolve(pack).resolve("data").resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        // Returns the pack root rather than the file, so several files can be written into one
        // pack.
        return dir.resolve(pack);
    }

    @Test
    void foldersAreReadOnServerStartAndSentToPlayersOnDatapackSync() throws IOException {
        Map<String, JsonElement> seen = new TreeMap<>();
        // Registered before the server starts; the listener gets a map keyed by namespace:name,
        // with the folder and the .json suffix dropped, so a.json becomes "filestest:a".
        DataFiles.folder("filestest_things", seen::putAll);
        Path pack = file("pack", "filestest/filestest_things/a.json", "{\"v\": 1}");
        MinecraftServer server = Game.startServer(pack);
        assertEquals(Map.of("filestest:a", JsonParser.parseString("{\"v\": 1}")), seen);

        ServerPlayer player = new ServerPlayer(new ServerLevel(server, Level.OVERWORLD));
        Connection connection = new Connection();
        player.connection = new ServerGamePacketListenerImpl(connection, player);
        // The player's connection lists the golemcore:data_files channel, so the sync payload has
        // a channel to go out on.
        connection.channels().add(Ids.of("golemcore", "data_files"));
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), player));
        // The payload carries the folder name and a flat list alternating id and JSON text,
        // written compactly: {"v": 1} becomes {"v":1}.
        assertTrue(connection.sentPackets().stream()
                .map(packet -> ((ClientboundCustomPayloadPacket) packet).payload())
                .anyMatch(payload -> payload.equals(new DataFiles.SyncPayload("filestest_things",
                        List.of("filestest:a", "{\"v\":1}")))));
    }

    @Test
    void dataMapsFoldReplaceRemoveTagKeysAndPatches() throws IOException {
        // Reads mapstest/value_maps/item/heat.json from every pack and decodes each value with
        // Codec.INT.
        DataMaps.DataMap<Item, Integer> heat = DataMaps.map(DataFilesTest.class, "mapstest", "heat", "item",
                () -> BuiltInRegistries.ITEM, Codec.INT);
        String path = "mapstest/value_maps/item/heat.json";
        Path bottom = file("bottom", path, "{\"values\": {\"minecraft:barrier\": 1, \"minecraft:player_head\": 9}}");
        // replace discards the bottom pack's barrier 1 and player_head 9; the string "hot" for
        // writable_book is not an int.
        Path top = file("top", path, "{\"replace\": true, \"values\": {\"minecraft:barrier\": 2,"
                + " \"#mapstest:warm\": 5, \"minecraft:writable_book\": \"hot\"}}");
        // The patch lives in another namespace's folder, under patches/mapstest/item/heat.json,
        // and adds a tag entry and removes barrier by id.
        file("top", "other/value_maps/patches/mapstest/item/heat.json",
                "{\"values\": {\"#mapstest:hot\": 6}, \"remove\": [\"minecraft:barrier\"]}");
        // Tags are bound before the server starts: barrier in mapstest:hot, crafting table in
        // mapstest:warm.
        bind(Items.BARRIER, "hot");
        bind(Items.CRAFTING_TABLE, "warm");
        Game.startServer(bottom, top);

        // No id entries remain: replace dropped the bottom pack, the patch removed barrier 2, and
        // writable_book's non-int value left no entry.
        assertEquals(Map.of(), heat.byId());
        // Tag entries keep their order: the top file's warm first, then the patch's hot.
        assertEquals(List.of(Map.entry("mapstest:warm", 5), Map.entry("mapstest:hot", 6)), heat.byTag());
        // Barrier has no id entry left, so it takes 6 through its hot tag.
        assertEquals(6, heat.get(Items.BARRIER));
        assertEquals(5, heat.get(Items.CRAFTING_TABLE));
        // Player head's 9 came only from the bottom pack, which replace discarded.
        assertNull(heat.get(Items.PLAYER_HEAD));
    }

    private static void bind(Item item, String tag) {
        BuiltInRegistries.ITEM.get(BuiltInRegistries.ITEM.getKey(item)).orElseThrow()
                .bindTags(List.of(TagKey.create(Registries.ITEM, Ids.of("mapstest", tag))));
    }

    @Test
    void groupsTakeRegistryValuesWithinBoundsAndKeepTheirDefaults() {
        List<DataGroups.Group> groups = new ArrayList<>();
        DataGroups.Group mob = DataGroups.group(groups, Ids.of("groupstest", "mob"));
        // Health defaults to 10 and is bounded by 1 and 20; set(21) is refused below.
        DataGroups.Param<Integer> health = mob.bounded("health", 10, 1, 20);
        DataGroups.Param<Double> chance = mob.chance("chance", 0.5);
        DataGroups.Param<Boolean> angry = mob.bool("angry", false);
        // defaults holds each parameter's default as JSON.
        assertEquals(new JsonPrimitive(10), mob.defaults().get("health").getValue());

        ResourceKey<Registry<DataGroup>> key = ResourceKey.createRegistryKey(Ids.of("groupstest", "tuning"));
        MappedRegistry<DataGroup> registry = new MappedRegistry<>(key);
        Registry.register(registry, Ids.of("groupstest", "mob"), group("{\"health\": 15, \"chance\": 0.25}"));
        // The registry entry with the group's id gives health 15 and chance 0.25; angry is absent
        // there and keeps false.
        DataGroups.apply(access(registry), key, groups);
        assertEquals(15, health.get());
        assertEquals(0.25, chance.get());
        assertEquals(false, angry.get());
        assertThrows(IllegalArgumentException.class, () -> health.set(21));

        MappedRegistry<DataGroup> bad = new MappedRegistry<>(key);
        Registry.register(bad, Ids.of("groupstest", "mob"), group("{\"health\": 25}"));
        // Health 25 is out of bounds, so apply throws and health keeps the 15 from the earlier
        // apply.
        assertThrows(IllegalStateException.class, () -> DataGroups.apply(access(bad), key, groups));
        assertEquals(15, health.get());
    }

    /** Registries holding only the given group registry, as a datapack registry would be served. */
    private static RegistryAccess access(Registry<DataGroup> registry) {
        // Every lookup returns the one registry, whatever key is asked for.
        return new RegistryAccess() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
                return Optional.of((Registry<E>) (Registry<?>) registry);
            }
        };
    }

    private static DataGroup group(String json) {
        // getOrThrow throws if the JSON does not decode as a DataGroup.
        return DataGroup.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
    }
}
