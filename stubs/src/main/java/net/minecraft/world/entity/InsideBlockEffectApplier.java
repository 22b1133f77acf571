// Stand-in for Minecraft 26.1: net.minecraft.world.entity.InsideBlockEffectApplier, only what Golem Core uses.
package net.minecraft.world.entity;

public class InsideBlockEffectApplier {
}
