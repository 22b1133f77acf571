// Stand-in for Minecraft 26.1: net.minecraft.world.entity.ai.goal.GoalSelector, only what Golem Core uses.
package net.minecraft.world.entity.ai.goal;

public class GoalSelector {
}
