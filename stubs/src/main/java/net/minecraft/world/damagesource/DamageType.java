// Stand-in for Minecraft 26.1: net.minecraft.world.damagesource.DamageType, only what Golem Core uses.
package net.minecraft.world.damagesource;

/** A kind of damage, by its message id. */
public record DamageType(String msgId, float exhaustion) {
}
