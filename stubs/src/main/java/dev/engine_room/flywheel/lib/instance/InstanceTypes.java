// Stand-in for Flywheel: dev.engine_room.flywheel.lib.instance.InstanceTypes, only what Golem Core uses.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.InstanceType;

public final class InstanceTypes {
    public static final InstanceType<TransformedInstance> TRANSFORMED = new InstanceType<>(TransformedInstance::new);

    private InstanceTypes() {
    }
}
