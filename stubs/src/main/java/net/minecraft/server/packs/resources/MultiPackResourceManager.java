// Stand-in for Minecraft 26.1: net.minecraft.server.packs.resources.MultiPackResourceManager, only what Golem Core uses.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;

/**
 * The files of several packs, bottom pack first; a later pack's copy of a file wins. The
 * stand-in takes each pack as a folder laid out like a pack, e.g. {@code <pack>/data/<namespace>/<path>}.
 */
public class MultiPackResourceManager implements ResourceManager {
    /** Files are listed by id, so the order does not depend on the file system. */
    private static final Comparator<Identifier> ID_ORDER = Comparator.comparing(Identifier::toString);

    private final PackType type;
    private final List<Path> packs;

    public MultiPackResourceManager(PackType type, List<Path> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
    }

    @Override
    public Optional<Resource> getResource(Identifier id) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            Path file = packs.get(i).resolve(type.getDirectory()).resolve(id.getNamespace()).resolve(id.getPath());
            if (Files.isRegularFile(file)) {
                return Optional.of(resource(file));
            }
        }
        return Optional.empty();
    }

    @Override
    public Map<Identifier, Resource> listResources(String folder, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new TreeMap<>(ID_ORDER);
        listResourceStacks(folder, filter).forEach((id, stack) -> found.put(id, stack.getLast()));
        return found;
    }

    @Override
    public Map<Identifier, List<Resource>> listResourceStacks(String folder, Predicate<Identifier> filter) {
        Map<Identifier, List<Resource>> found = new TreeMap<>(ID_ORDER);
        for (Path pack : packs) {
            Path typeRoot = pack.resolve(type.getDirectory());
            if (!Files.isDirectory(typeRoot)) continue;
            try (Stream<Path> namespaces = Files.list(typeRoot)) {
                for (Path namespace : namespaces.filter(Files::isDirectory).toList()) {
                    Path start = namespace.resolve(folder);
                    if (!Files.isDirectory(start)) continue;
                    try (Stream<Path> files = Files.walk(start)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String path = namespace.relativize(file).toString().replace('\\', '/');
                            Identifier id = Identifier.fromNamespaceAndPath(namespace.getFileName().toString(), path);
                            if (filter.test(id)) {
                                found.computeIfAbsent(id, key -> new ArrayList<>()).add(resource(file));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    /**
     * Unlike the game's resources, which also carry their pack and metadata, these hold only the
     * stream opener.
     */
    private static Resource resource(Path file) {
        return new Resource(() -> Files.newInputStream(file));
    }
}
