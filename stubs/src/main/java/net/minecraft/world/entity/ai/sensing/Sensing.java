// Stand-in for Minecraft 26.1: net.minecraft.world.entity.ai.sensing.Sensing, only what Golem Core uses.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;

/** What a mob can see; the stand-in sees everything. */
public class Sensing {
    public boolean hasLineOfSight(Entity entity) {
        return true;
    }
}
