// Stand-in for Flywheel: dev.engine_room.flywheel.lib.model.SingleMeshModel, only what Golem Core uses.
package dev.engine_room.flywheel.lib.model;

import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.model.Mesh;
import dev.engine_room.flywheel.api.model.Model;

import java.util.List;

public final class SingleMeshModel implements Model {
    private final List<ConfiguredMesh> meshes;

    public SingleMeshModel(Mesh mesh, Material material) {
        meshes = List.of(new ConfiguredMesh(material, mesh));
    }

    @Override
    public List<ConfiguredMesh> meshes() {
        return meshes;
    }
}
