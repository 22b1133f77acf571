// Stand-in for Sable: dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle, only what Golem Core uses.
package dev.ryanhcode.sable.api.physics.handle;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.joml.Vector3d;
import org.jspecify.annotations.Nullable;

/** The physics body of a server sub-level; the stand-in has no physics engine, so there is none. */
public abstract class RigidBodyHandle {
    public static @Nullable RigidBodyHandle of(ServerSubLevel subLevel) {
        return null;
    }

    public abstract boolean isValid();

    public abstract void applyImpulseAtPoint(Vector3d point, Vector3d impulse);
}
