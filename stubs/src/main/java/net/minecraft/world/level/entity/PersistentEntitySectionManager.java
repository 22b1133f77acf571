// Stand-in for Minecraft 26.1: net.minecraft.world.level.entity.PersistentEntitySectionManager, only what Golem Core uses.
package net.minecraft.world.level.entity;

/** Loads and saves the entities of a level by chunk section. */
public class PersistentEntitySectionManager {
    private void processPendingLoads() {
    }
}
