// Stand-in for Minecraft 26.1: net.minecraft.world.effect.MobEffectCategory, only what Golem Core uses.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL
}
