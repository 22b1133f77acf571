// Stand-in for Minecraft 26.1: net.minecraft.world.entity.ai.attributes.Attribute, only what Golem Core uses.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
