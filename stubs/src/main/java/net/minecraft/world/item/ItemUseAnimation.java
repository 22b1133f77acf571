// Stand-in for Minecraft 26.1: net.minecraft.world.item.ItemUseAnimation, only what Golem Core uses.
package net.minecraft.world.item;

public enum ItemUseAnimation {
    NONE,
    EAT,
    DRINK,
    BOW
}
