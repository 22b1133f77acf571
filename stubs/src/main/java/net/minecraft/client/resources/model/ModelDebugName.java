// Stand-in for Minecraft 26.1: net.minecraft.client.resources.model.ModelDebugName, only what Golem Core uses.
package net.minecraft.client.resources.model;

@FunctionalInterface
public interface ModelDebugName {
    String debugName();
}
