// Stand-in for Sable: dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle, only what Golem Core uses.
package dev.ryanhcode.sable.api.physics.handle;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.joml.Vector3d;

/**
 * The physics body of a server sub-level: a body while its blocks have mass. The stand-in keeps
 * no inertia, so an impulse changes the sub-level's velocity and leaves its spin.
 */
public abstract class RigidBodyHandle {
    public static RigidBodyHandle of(ServerSubLevel subLevel) {
        return new RigidBodyHandle() {
            @Override
            public boolean isValid() {
                return subLevel.getMassTracker().getMass() > 0;
            }

            /** The impulse is in the body's frame; it is turned into the world's and divided by the mass. */
            @Override
            public void applyImpulseAtPoint(Vector3d point, Vector3d impulse) {
                subLevel.linearVelocity().add(subLevel.logicalPose().orientation().transform(new Vector3d(impulse))
                        .div(subLevel.getMassTracker().getMass()));
            }
        };
    }

    public abstract boolean isValid();

    public abstract void applyImpulseAtPoint(Vector3d point, Vector3d impulse);
}
