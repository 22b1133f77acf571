// Stand-in for Minecraft 26.1: net.minecraft.world.level.StructureManager, only what Golem Core uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** The structures started in a level; none are generated here. */
public class StructureManager {
    private final RegistryAccess registryAccess;
    private final List<StructureStart> starts = new ArrayList<>();

    public StructureManager(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    /** The same manager, bound to a generation region. */
    public StructureManager forWorldGenRegion(WorldGenRegion region) {
        return this;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    /** The starts in the chunk whose structure passes the test. */
    public List<StructureStart> startsForStructure(ChunkPos pos, Predicate<Structure> test) {
        List<StructureStart> found = new ArrayList<>();
        for (StructureStart start : starts) {
            if (start.getChunkPos().equals(pos) && test.test(start.getStructure())) found.add(start);
        }
        return found;
    }

    public void addStart(StructureStart start) {
        starts.add(start);
    }
}
