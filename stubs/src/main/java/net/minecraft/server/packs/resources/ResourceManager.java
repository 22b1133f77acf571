// Stand-in for Minecraft 26.1: net.minecraft.server.packs.resources.ResourceManager, only what Golem Core uses.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
    /** Opens the top copy of a file; a missing file throws FileNotFoundException. */
    default java.io.InputStream open(Identifier id) throws java.io.IOException {
        Optional<Resource> resource = getResource(id);
        if (resource.isEmpty()) {
            throw new java.io.FileNotFoundException(id.toString());
        }
        return resource.get().open();
    }

    /** The top copy of a file. */
    Optional<Resource> getResource(Identifier id);

    /** The top copy of each file under {@code folder} whose id passes {@code filter}. */
    Map<Identifier, Resource> listResources(String folder, Predicate<Identifier> filter);

    /** Every copy of each file under {@code folder}, bottom pack first. */
    Map<Identifier, List<Resource>> listResourceStacks(String folder, Predicate<Identifier> filter);
}
