// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.LevelResource, only what Golem Core uses.
package net.minecraft.world.level.storage;

/** A place inside a world's folder. */
public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
}
