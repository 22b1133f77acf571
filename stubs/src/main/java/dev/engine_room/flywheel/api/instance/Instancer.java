// Stand-in for Flywheel: dev.engine_room.flywheel.api.instance.Instancer, only what Golem Core uses.
package dev.engine_room.flywheel.api.instance;

public interface Instancer<I extends Instance> {
    I createInstance();
}
