// Stand-in for Minecraft 26.1: net.minecraft.client.resources.model.ModelManager, only what Golem Core uses.
package net.minecraft.client.resources.model;

/** Holds the baked models; the stand-in loads none. */
public class ModelManager {
}
