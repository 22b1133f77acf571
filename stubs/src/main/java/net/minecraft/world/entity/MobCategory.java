// Stand-in for Minecraft 26.1: net.minecraft.world.entity.MobCategory, only what Golem Core uses.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    MISC
}
