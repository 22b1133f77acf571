// Stand-in for Flywheel: dev.engine_room.flywheel.api.model.IndexSequence, only what Golem Core uses.
package dev.engine_room.flywheel.api.model;

@FunctionalInterface
public interface IndexSequence {
    void fill(long pointer, int count);
}
