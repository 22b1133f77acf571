// Stand-in for Minecraft 26.1: net.minecraft.world.entity.SpawnPlacementType, only what Golem Core uses.
package net.minecraft.world.entity;

public interface SpawnPlacementType {
}
