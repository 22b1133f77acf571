// Stand-in for Minecraft 26.1: net.minecraft.advancements.criterion.SimpleCriterionTrigger, only what Golem Core uses.
package net.minecraft.advancements.criterion;

public interface SimpleCriterionTrigger<T> {
    public interface SimpleInstance {
    }
}
