// Stand-in for Minecraft 26.1: net.minecraft.world.entity.ai.goal.Goal, only what Golem Core uses.
package net.minecraft.world.entity.ai.goal;

/** Something a mob may do. */
public abstract class Goal {
    public abstract boolean canUse();

    public void start() {
    }

    public void tick() {
    }
}
