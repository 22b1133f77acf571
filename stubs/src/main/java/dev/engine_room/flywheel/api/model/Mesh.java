// Stand-in for Flywheel: dev.engine_room.flywheel.api.model.Mesh, only what Golem Core uses.
package dev.engine_room.flywheel.api.model;

import dev.engine_room.flywheel.api.vertex.MutableVertexList;

import org.joml.Vector4fc;

public interface Mesh {
    int vertexCount();

    void write(MutableVertexList vertexList);

    IndexSequence indexSequence();

    int indexCount();

    Vector4fc boundingSphere();
}
