// Stand-in for Minecraft 26.1: net.minecraft.server.permissions.PermissionLevel, only what Golem Core uses.
package net.minecraft.server.permissions;

public class PermissionLevel {
}
