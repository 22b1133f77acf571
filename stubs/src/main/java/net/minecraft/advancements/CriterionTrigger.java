// Stand-in for Minecraft 26.1: net.minecraft.advancements.CriterionTrigger, only what Golem Core uses.
package net.minecraft.advancements;

public class CriterionTrigger<T> {
}
