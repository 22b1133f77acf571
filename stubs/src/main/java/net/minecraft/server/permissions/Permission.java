// Stand-in for Minecraft 26.1: net.minecraft.server.permissions.Permission, only what Golem Core uses.
package net.minecraft.server.permissions;

public interface Permission {
    /** Granted to sources at or above {@code level}. */
    record HasCommandLevel(PermissionLevel level) implements Permission {}
}
