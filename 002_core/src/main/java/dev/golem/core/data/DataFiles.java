package dev.golem.core.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;
import dev.golem.core.platform.Lifecycle;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Datapack JSON folders read from the server's resources and handed to their
 * declared consumers. The server reads them when it starts and on every
 * datapack sync, and sends every declared folder to the synced players.
 * A folder is a {@link #folder} (one file per id) or a {@link #stackedFolder}
 * (every resource copy of each id kept).
 */
public final class DataFiles {
    /**
     * Exactly one of apply and applyStacks is non-null; stacked() tells which, and every caller
     * branches on it.
     */
    private record Folder(String path, Consumer<Map<String, JsonElement>> apply,
            Consumer<Map<String, List<JsonElement>>> applyStacks) {
        boolean stacked() {
            return applyStacks != null;
        }
    }

    /**
     * putIfAbsent on this concurrent map makes the declared-twice check atomic; iteration follows
     * the map, not declaration order.
     */
    private static final Map<String, Folder> FOLDERS = new ConcurrentHashMap<>();

    /** The resource manager the folders were last read from. */
    private static volatile Object source;

    private DataFiles() {}

    /** Name of vanilla's recipe data folder. */
    public static String recipeFolder() {
        return "recipe";
    }

    /** Declares {@code folder}, whose files are passed to {@code apply} on each load; a folder may be declared once. */
    public static void folder(String folder, Consumer<Map<String, JsonElement>> apply) {
        if (FOLDERS.putIfAbsent(folder, new Folder(folder, apply, null)) != null) {
            throw new IllegalStateException("Data folder " + folder + " declared twice");
        }
    }

    /**
     * Declares {@code folder} keeping resource stacks whole: every copy of each file
     * is passed to {@code apply}. A folder may be declared once.
     */
    public static void stackedFolder(String folder, Consumer<Map<String, List<JsonElement>>> apply) {
        if (FOLDERS.putIfAbsent(folder, new Folder(folder, null, apply)) != null) {
            throw new IllegalStateException("Data folder " + folder + " declared twice");
        }
    }

    public static void init() {
        GolemNetwork.declarePlayToClient(SyncPayload.CODEC);
        Lifecycle.onServerStarted(DataFiles::refresh);
        Lifecycle.onDatapackSync((server, players) -> {
            // Server consumers are refreshed first; then each folder is read from resources again,
            // and one payload is built and shared by every player in the list.
            refresh(server);
            for (Folder folder : FOLDERS.values()) {
                SyncPayload payload = payload(folder, server.getResourceManager());
                for (ServerPlayer player : players) {
                    GolemNetwork.sendToPlayer(player, SyncPayload.CODEC, payload);
                }
            }
        });
    }

    /** The client half: applies folders received from the server to their declared consumers. */
    public static void initClient() {
        GolemNetwork.registerPlayToClient(SyncPayload.CODEC, (payload, context) -> {
            Folder folder = FOLDERS.get(payload.folder());
            if (folder == null) {
                return;
            }
            if (folder.stacked()) {
                Map<String, List<JsonElement>> stacks = new TreeMap<>();
                // Rows come in key, value pairs; a trailing unpaired row is skipped and a repeated
                // key keeps its last value.
                for (int i = 0; i + 1 < payload.rows().size(); i += 2) {
                    List<JsonElement> stack = new ArrayList<>();
                    // The value row must be a JSON array; anything else throws out of the handler
                    // before applyStacks runs.
                    for (JsonElement element : JsonParser.parseString(payload.rows().get(i + 1)).getAsJsonArray()) {
                        stack.add(element);
                    }
                    stacks.put(payload.rows().get(i), stack);
                }
                folder.applyStacks().accept(stacks);
                return;
            }
            Map<String, JsonElement> files = new TreeMap<>();
            for (int i = 0; i + 1 < payload.rows().size(); i += 2) {
                files.put(payload.rows().get(i), JsonParser.parseString(payload.rows().get(i + 1)));
            }
            folder.apply().accept(files);
        });
    }

    /**
     * Synchronized because server start and datapack sync both call it; the identity check means
     * an unchanged resource manager is not read twice.
     */
    private static synchronized void refresh(MinecraftServer server) {
        ResourceManager manager = server.getResourceManager();
        if (manager == source) {
            return;
        }
        source = manager;
        for (Folder folder : FOLDERS.values()) {
            if (folder.stacked()) {
                folder.applyStacks().accept(readStacks(folder.path(), manager));
                continue;
            }
            folder.apply().accept(read(folder.path(), manager));
        }
    }

    /**
     * Reads the {@code .json} files under {@code folder}, keyed by
     * "namespace:path". A file that fails to parse is skipped and logged.
     */
    public static Map<String, JsonElement> read(String folder, ResourceManager manager) {
        Map<String, JsonElement> files = new TreeMap<>();
        Map<Identifier, Resource> found = manager.listResources(folder, resourceId -> resourceId.getPath().endsWith(".json"));
        for (Map.Entry<Identifier, Resource> entry : found.entrySet()) {
            String path = entry.getKey().getPath();
            // Strips the folder, its slash and the extension: namespace golem, folder recipe, path
            // recipe/tools/axe.json gives golem:tools/axe.
            String id = entry.getKey().getNamespace() + ":" + path.substring(folder.length() + 1, path.length() - ".json".length());
            try (Reader reader = entry.getValue().openAsReader()) {
                files.put(id, JsonParser.parseReader(reader));
            } catch (Exception e) {
                GolemCore.LOG.warn("Skipping data file {} in {}: {}", id, folder, e.toString());
            }
        }
        return files;
    }

    /**
     * Reads the {@code .json} files under {@code folder} with every resource copy
     * kept, keyed by "namespace:path". A copy that fails to parse is skipped and logged.
     */
    public static Map<String, List<JsonElement>> readStacks(String folder, ResourceManager manager) {
        Map<String, List<JsonElement>> stacks = new TreeMap<>();
        Map<Identifier, List<Resource>> found = manager.listResourceStacks(folder, resourceId -> resourceId.getPath().endsWith(".json"));
        for (Map.Entry<Identifier, List<Resource>> entry : found.entrySet()) {
            String path = entry.getKey().getPath();
            String id = entry.getKey().getNamespace() + ":" + path.substring(folder.length() + 1, path.length() - ".json".length());
            List<JsonElement> stack = new ArrayList<>();
            for (Resource resource : entry.getValue()) {
                try (Reader reader = resource.openAsReader()) {
                    stack.add(JsonParser.parseReader(reader));
                } catch (Exception e) {
                    GolemCore.LOG.warn("Skipping a copy of data file {} in {}: {}", id, folder, e.toString());
                }
            }
            // An id whose copies all failed still appears, with an empty list.
            stacks.put(id, stack);
        }
        return stacks;
    }

    /** A folder's files as alternating key and JSON text rows. */
    private static SyncPayload payload(Folder folder, ResourceManager manager) {
        List<String> rows = new ArrayList<>();
        if (folder.stacked()) {
            for (Map.Entry<String, List<JsonElement>> stack : readStacks(folder.path(), manager).entrySet()) {
                JsonArray array = new JsonArray();
                stack.getValue().forEach(array::add);
                rows.add(stack.getKey());
                // Compact JSON text of the whole stack; the client splits it back into elements in
                // the same order.
                rows.add(array.toString());
            }
            return new SyncPayload(folder.path(), rows);
        }
        for (Map.Entry<String, JsonElement> file : read(folder.path(), manager).entrySet()) {
            rows.add(file.getKey());
            rows.add(file.getValue().toString());
        }
        return new SyncPayload(folder.path(), rows);
    }

    /** Server to client: one folder's files, key/value rows flattened. */
    record SyncPayload(String folder, List<String> rows) implements GolemPayload {
        static final GolemCodec<SyncPayload> CODEC = GolemCodec.of(SyncPayload.class, Ids.of("golemcore", "data_files"), (payload, buffer) -> {
            buffer.writeUtf(payload.folder());
            // Twice the number of files, since each file takes a key row and a value row.
            buffer.writeVarInt(payload.rows().size());
            for (String row : payload.rows()) {
                // Both sides cap rows at 262144 characters and must keep the same cap; a longer
                // JSON text cannot be written.
                buffer.writeUtf(row, 262144);
            }
        }, buffer -> {
            String folder = buffer.readUtf();
            int size = buffer.readVarInt();
            List<String> rows = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                rows.add(buffer.readUtf(262144));
            }
            return new SyncPayload(folder, rows);
        });

        @Override
        public Identifier id() {
            return CODEC.id();
        }
    }

    /**
     * Finds the classpath {@code resource}, preferring the copy that comes from the same
     * location as {@code owner}'s class file and otherwise returning the first match.
     * Falls back to {@code Class.getResource} when the owner has no class loader or the
     * lookup fails.
     */
    public static URL bundled(Class<?> owner, String resource) {
        ClassLoader loader = owner.getClassLoader();
        if (loader == null) {
            return owner.getResource(resource);
        }
        String own = null;
        URL classUrl = owner.getResource('/' + owner.getName().replace('.', '/') + ".class");
        if (classUrl != null) {
            String s = classUrl.toString();
            // Cuts the class file's relative path (same length as the dotted name plus .class) off
            // the URL, leaving the prefix of the location it was loaded from.
            own = s.substring(0, s.length() - (owner.getName().length() + ".class".length()));
        }
        try {
            URL first = null;
            // resource must start with '/'; ClassLoader lookups take the path without it.
            Enumeration<URL> all = loader.getResources(resource.substring(1));
            while (all.hasMoreElements()) {
                URL url = all.nextElement();
                if (first == null) {
                    first = url;
                }
                // When the owner's location is unknown, the first match is returned at once.
                if (own == null || url.toString().startsWith(own)) {
                    return url;
                }
            }
            // No match from the owner's location: the first match, or null when there was none.
            return first;
        } catch (IOException e) {
            return owner.getResource(resource);
        }
    }
}
