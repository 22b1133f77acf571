// Stand-in for Minecraft 26.1: net.minecraft.world.entity.EntitySpawnReason, only what Golem Core uses.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL,
    CHUNK_GENERATION,
    PATROL,
    CONVERSION,
    EVENT,
    TRIGGERED,
    LOAD,
    SPAWNER
}
