// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.DataVersion, only what Golem Core uses.
package net.minecraft.world.level.storage;

public record DataVersion(int version, String series) {
}
