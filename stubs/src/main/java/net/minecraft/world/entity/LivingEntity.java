// Stand-in for Minecraft 26.1: net.minecraft.world.entity.LivingEntity, only what Golem Core uses.
package net.minecraft.world.entity;

public class LivingEntity {
}
