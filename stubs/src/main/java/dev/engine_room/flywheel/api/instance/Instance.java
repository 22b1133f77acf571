// Stand-in for Flywheel: dev.engine_room.flywheel.api.instance.Instance, only what Golem Core uses.
package dev.engine_room.flywheel.api.instance;

public interface Instance {
    void setChanged();

    void delete();
}
