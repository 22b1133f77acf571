// Stand-in for Minecraft 26.1: net.minecraft.server.permissions.PermissionLevel, only what Golem Core uses.
package net.minecraft.server.permissions;

/** The vanilla operator levels 0 to 4. */
public enum PermissionLevel {
    ALL,
    MODERATORS,
    GAMEMASTERS,
    ADMINS,
    OWNERS;

    /** The level with this id, clamped to 0..4. */
    public static PermissionLevel byId(int id) {
        PermissionLevel[] levels = values();
        return levels[Math.max(0, Math.min(id, levels.length - 1))];
    }

    public boolean isEqualOrHigherThan(PermissionLevel other) {
        return compareTo(other) >= 0;
    }
}
