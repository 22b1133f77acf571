// Stand-in for Minecraft 26.1: net.minecraft.server.permissions.PermissionCheck, only what Golem Core uses.
package net.minecraft.server.permissions;

/** A test of a source's permission level. */
public interface PermissionCheck {
    boolean check(PermissionLevel level);

    /** Passes when the level grants {@code permission}. */
    record Require(Permission permission) implements PermissionCheck {
        @Override
        public boolean check(PermissionLevel level) {
            return permission instanceof Permission.HasCommandLevel(PermissionLevel required)
                    && level.isEqualOrHigherThan(required);
        }
    }
}
